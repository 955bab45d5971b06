package stubserver;

/** My messages: list, read state. */
public class MessageApi implements StubServer.Api {

	public void register(StubServer s) {
	}
}
