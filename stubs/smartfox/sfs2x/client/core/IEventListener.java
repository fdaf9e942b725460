// Stand-in for the SmartFox 2X client library's IEventListener.
package sfs2x.client.core;

public interface IEventListener {
	void dispatch(BaseEvent event);
}
