package stubserver;

/** Same-day registration: types, departments, shifts, doctors, slots, registrations, remote queue. */
public class RegisterApi implements StubServer.Api {

	public void register(StubServer s) {
	}
}
