package stubserver;

/** The social-security portal pages (jmzhrs/...) that com.miriro.dllibrary opens, GET as well. */
public class PortalApi implements StubServer.Api {

	public void register(StubServer s) {
	}
}
