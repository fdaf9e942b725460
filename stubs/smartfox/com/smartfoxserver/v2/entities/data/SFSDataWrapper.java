// Stand-in for the SmartFox 2X library's SFSDataWrapper: one value of an SFSObject.
package com.smartfoxserver.v2.entities.data;

public class SFSDataWrapper {
	private final Object object;

	public SFSDataWrapper(Object object) {
		this.object = object;
	}

	public Object getObject() {
		return object;
	}
}
