// Stand-in for the SmartFox 2X library's SFSArray (the members the app calls).
package com.smartfoxserver.v2.entities.data;

import java.util.ArrayList;
import java.util.List;

public class SFSArray {
	final List<Object> data = new ArrayList<Object>();

	public int size() {
		return data.size();
	}

	public ISFSObject getSFSObject(int index) {
		return (ISFSObject) data.get(index);
	}
}
