#!/usr/bin/env bash
# The README's start: starts the API stand-in on port 80, runs MainActivity under Robolectric
# pointed at it, which writes a picture of each tab to target/, then stops the stand-in.
set -euo pipefail
cd "$(dirname "$0")/.."
java stubs/server/ApiServer.java 80 stubs/server/data &
server=$!
trap 'kill $server' EXIT
until curl -sf http://localhost/api/news/v1/ > /dev/null; do sleep 0.5; done
mvn -B -q test -Dtest=AppStart -Dmqoh.api=http://localhost
