#!/bin/sh
# Makes the stand-in backend's TLS certificate (stubs/server), once: target/server/server.p12 (the
# server's key) and target/server/truststore.p12 (its certificate, for the test JVM's
# -Djavax.net.ssl.trustStore). Its names are every host of src/test/hosts (localhost included).
# Run from the project root; pom.xml runs it at generate-test-resources.
set -e
out=target/server
[ -f "$out/server.p12" ] && [ -f "$out/truststore.p12" ] && [ "$out/server.p12" -nt src/test/hosts ] && exit 0
mkdir -p "$out"
rm -f "$out/server.p12" "$out/truststore.p12" "$out/server.crt"
san=$(awk '!/^#/ && NF >= 2 { for (i = 2; i <= NF; i++) printf "dns:%s,", $i }' src/test/hosts | sed 's/,$//')
keytool -genkeypair -noprompt -alias standin -keyalg RSA -keysize 2048 -validity 3650 \
  -dname "CN=stand-in backend" -ext "SAN=$san" \
  -keystore "$out/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit >/dev/null 2>&1
keytool -exportcert -rfc -alias standin -keystore "$out/server.p12" -storepass changeit -file "$out/server.crt" >/dev/null 2>&1
keytool -importcert -noprompt -alias standin -file "$out/server.crt" \
  -keystore "$out/truststore.p12" -storetype PKCS12 -storepass changeit >/dev/null 2>&1
