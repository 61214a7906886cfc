#!/usr/bin/env bash
# The README's start: runs MainActivity under Robolectric, which writes a picture of each tab to target/.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test -Dtest=AppStart
