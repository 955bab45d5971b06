package stubserver;

/** Family doctor: HD prescriptions. */
public class FamilyApi implements StubServer.Api {

	public void register(StubServer s) {
	}
}
