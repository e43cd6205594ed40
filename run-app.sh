#!/usr/bin/env bash
# Starts the app: serves the content server's stand-in (stubs/content) on the port that the app's
# designs_url names, launches the app under Robolectric (AppStart) and stops the server.
set -euo pipefail
cd "$(dirname "$0")"
python3 -m http.server 8731 --bind 127.0.0.1 --directory stubs/content >/dev/null 2>&1 &
server=$!
trap 'kill $server' EXIT
mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
ls target/screens
