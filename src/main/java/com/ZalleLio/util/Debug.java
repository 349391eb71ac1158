package com.ZalleLio.util;

public class Debug {

	public static void print(String message) {

		System.out.println(message);
	}

}
