#!/usr/bin/env bash
# Starts the JVM that hosts the app under Robolectric (the tests and the start command) with the
# app's process name as its first command-line entry, the way Android names an app's process:
# MyYHApplication reads /proc/self/cmdline and sets the app up only in the process named after
# the package.
exec -a $'com.rs.clean.specialist\n' "${JAVA_HOME:+$JAVA_HOME/bin/}java" "$@"
