/*
 * Prints the String hash code of "out" joined with a fixed digit string.
 */
package org.tallevik.eryaclient;

public class Test {

    public static void main(String[] args) {
        String s = "123456";
        System.out.println(("out" +s).hashCode());
    }

}
