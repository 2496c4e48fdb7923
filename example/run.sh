#!/usr/bin/env bash
# Starts the stub server, runs the AIR host example on a calls file (default: example/calls.txt)
# with the code's base URLs pointed at the server, then stops the server.
set -euo pipefail
cd "$(dirname "$0")/.."
calls=$(realpath "${1:-example/calls.txt}")
port=${STUB_PORT:-18080}
log=target/report-log.jsonl
mkdir -p target && rm -f "$log"
python3 stubs/stub_server.py "$port" "$log" > target/stub-server.out 2>&1 &
server=$!
trap 'kill $server' EXIT
sleep 1
mvn -B -q -Pexample test -Dexample.calls="$calls" -Dexample.server="http://127.0.0.1:$port/" \
    -Dexample.umeng="$(realpath example/umeng-online.json)"
[ -f "$log" ] || { echo "The server kept no reports."; exit 0; }
echo "Reports the server kept ($log), one a line: event_sort eventType adType event_position cgroup_id user_channel"
python3 -c 'import json,sys
for l in open(sys.argv[1]):
    e=json.loads(l); x=e["event_extra"]
    print(" ", e["event_sort"], e["eventType"], e["adType"] or "-", e["event_position"] or "-", x.get("cgroup_id") or "-", e["user_channel"])' "$log"
