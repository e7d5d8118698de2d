/*
 * Subclass of A that adds a private method printing "b".
 */
package com.velrodex.easy.cliao.utils;

class B extends A {
    private void printlnB(){
        System.out.println("b");
    }
}
