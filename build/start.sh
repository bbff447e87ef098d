#!/usr/bin/env bash
# Starts the app as a phone would, under Robolectric (start/AppStart.java): first the config-server
# stand-in on this machine (port 8089, the app's R.string.config_server_url) and the ping stand-in
# first on PATH. APP_SECONDS sets how much app time passes (6 by default). The picture of the last
# screen is drawn by Robolectric's native graphics, which its runtime has for x86_64 Linux only.
set -euo pipefail
cd "$(dirname "$0")/.."
java stubs/configserver/ConfigServer.java 8089 stubs/configserver &
server=$!
trap 'kill $server 2>/dev/null' EXIT
for _ in $(seq 100); do (exec 3<>/dev/tcp/localhost/8089) 2>/dev/null && break; sleep 0.1; done
graphics=LEGACY
[ "$(uname -s)-$(uname -m)" = Linux-x86_64 ] && graphics=NATIVE
PATH="$PWD/stubs/bin:$PATH" mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false \
  -Dapp.seconds="${APP_SECONDS:-6}" -Drobolectric.graphicsMode="$graphics"
