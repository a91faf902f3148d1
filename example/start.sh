#!/usr/bin/env bash
# Starts the app as its user would here: the stand-in server (ad config and analytics endpoint),
# then the app under Robolectric, with example/java/AppStart.java playing the game script's part.
set -euo pipefail
cd "$(dirname "$0")/.."
python3 stubs/server.py 8765 &
server=$!
trap 'kill $server' EXIT
mvn -B -q -Pstart test
