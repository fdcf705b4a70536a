package com.baidu.location.c;

import com.baidu.location.BDLocation;

import java.util.LinkedHashMap;

/**
 * Stand-in for the Baidu location SDK's internal class that the app's a$a thread runs
 * against: the members that thread calls, all doing nothing.
 */
class a_2 {

	Object k;
	Object l;
	final Store b_3 = new Store();

	static void access$800(a_2 owner, String name, Long key, BDLocation location) {
	}

	static void access$1000(a_2 owner, LinkedHashMap params) {
	}

	void a(BDLocation locationA, BDLocation locationB, BDLocation locationC, String name, Long key) {
	}

	static class Store {
		Writer j() {
			return new Writer();
		}
	}

	static class Writer {
		void a(String tag) {
		}
	}
}
