#!/bin/sh
# Starts the stand-in backend (stubs/server) on the loopback, ports 80 and 443, until stopped.
# Extra arguments go to Maven (e.g. -o). Clients need the app's host names mapped to this machine
# (src/test/hosts) and must trust target/server/truststore.p12 (password changeit).
cd "$(dirname "$0")/../.." || exit 1
exec mvn -q "$@" test-compile exec:java -Dexec.mainClass=standin.server.StandInServer -Dexec.classpathScope=test
