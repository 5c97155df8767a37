#!/usr/bin/env bash
# The README's start command: runs the app under Robolectric from its launcher, as a device would
# (src/test/java/.../AppStart.java, with Device.java, which also serves stubs/server), prints the
# main screen and writes target/main-screen.png.
set -uo pipefail
cd "$(dirname "$0")/../.."
out=$(mvn -q -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false 2>&1) || { echo "$out"; exit 1; }
echo "$out" | sed -n '/^== Main screen ==$/,/^== Screenshot/p'
