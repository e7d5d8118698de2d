/*
 * Declares a private method that prints a given string to standard output.
 */
package com.velrodex.easy.cliao.utils;

class A {
    private void printlnA(String str){
        System.out.println(str);
    }
}
