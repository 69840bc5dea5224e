#!/bin/sh
# Stand-in for the app's back-end: compiles and starts the stub server. Usage: stubs/server/run.sh [port]
cd "$(dirname "$0")/../.." || exit 1
mkdir -p target/stubserver
javac -nowarn -encoding UTF-8 --release 8 -d target/stubserver stubs/server/stubserver/*.java &&
	exec java -cp target/stubserver stubserver.StubServer "${1:-8080}"
