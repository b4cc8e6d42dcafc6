#!/usr/bin/env bash
# Starts the app as Android would (myApp, then the launcher lunchActivity), hosted by Robolectric,
# against the stand-in dispatcher run alone on port ${1:-8089}, and prints what the first screen shows.
set -e
cd "$(dirname "$0")"
port=${1:-8089}
mvn -B -q test-compile
java -cp target/test-classes server.Dispatcher "$port" &
pid=$!
trap 'kill $pid' EXIT
sleep 1
mvn -B -q surefire:test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false \
  -DargLine="-Drobolectric.usePreinstrumentedJars=false -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=$port"
