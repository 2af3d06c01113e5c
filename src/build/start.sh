#!/usr/bin/env bash
# The start command: builds the app, then runs it under Robolectric (the host) against the backend
# stand-in, driven by commands typed on standard input (type "help").
set -euo pipefail
cd "$(dirname "$0")/../.."
mvn -q -B test-compile dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/test-classpath.txt < /dev/null
exec java $(tr "\n" " " < pom.xml | sed -n "s/.*<argLine>\([^<]*\)<\/argLine>.*/\1/p" | sed "s|\${project.basedir}|$PWD|g; s|\${project.build.directory}|$PWD/target|g") \
  -cp "target/test-classes:target/classes:$(cat target/test-classpath.txt)" host.AppConsole
