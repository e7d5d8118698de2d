/*
 * Holds the integer action codes for the chat bottom panel. The same names and values reappear in
 * ChatBottomViews, and the value 1 is not assigned here.
 */
package com.velrodex.easy.cliao.uis.widgets;

public class ChatBottomView {

    public final  static int FROM_CAMERA=0;
    public final  static int FROM_GALLERY=2;//相册
    public final  static int FROM_PHRASE=3;//常用语
    public final static int FROM_REDPACKET=4;//红包
    public final static int FROM_TRANSFER=5;//转账
    public final static int FROM_LOCATION=6;//定位
    public final static int FROM_FILE=7;//文件
    public final static int FROM_VIDEIO=8;//实时视频



    public  final static  int FROM_AA=9;//aa收款


}
