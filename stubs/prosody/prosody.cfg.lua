-- Stand-in for the hospital's push server (an Openfire): Debian's prosody on 127.0.0.1:5222.
-- PushServiceBase logs in without TLS and without SASL (legacy jabber:iq:auth, XEP-0078);
-- the stand-in server (stubs/server) creates the patients' accounts by in-band registration.
-- Start: prosody --config stubs/prosody/prosody.cfg.lua -D   (the start script and tests do this)

run_as_root = true
pidfile = "/tmp/jmpatient-prosody/prosody.pid"
data_path = "/tmp/jmpatient-prosody/data"
certificates = "/tmp/jmpatient-prosody"
log = { info = "/tmp/jmpatient-prosody/prosody.log"; error = "/tmp/jmpatient-prosody/prosody.err" }

interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
c2s_direct_tls_ports = {}

modules_enabled = { "roster", "saslauth", "legacyauth", "register", "disco", "ping", "offline", "posix" }
modules_disabled = { "s2s" }

c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_plain"
allow_registration = true

VirtualHost "127.0.0.1"
