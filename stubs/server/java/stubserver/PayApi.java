package stubserver;

/** Clinic payment, bills, prescriptions, payment records, UnionPay steps. */
public class PayApi implements StubServer.Api {

	public void register(StubServer s) {
	}
}
