/*
 * Prints "true" since the list holds that string, then prints "state = " after replacing the
 * colon.
 */
package com.ZalleLio.util;

import java.util.ArrayList;

public class TestString {

	public static void main(String[] args) {
		ArrayList al = new ArrayList();
		String s = "state:";
		al.add(s);
		if(al.contains(s)){
			System.out.println("true");
		}
		s = s.replace(":", " = ");
		System.out.println(s);
	}

}
