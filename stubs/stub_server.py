#!/usr/bin/env python3
"""Stand-in for the setting server and the report server, on one port of this machine.

    python3 stubs/stub_server.py PORT [REPORT_LOG]

POST /setting/batch answers the settings of the request's app_id from stubs/settings.json, with a
fresh event_session and update_time; an unknown app gets 404. POST /report keeps each event as one
JSON line in REPORT_LOG (default stubs/report-log.jsonl) and on stdout, and answers
{"status", "detail"}: status 1 when the event's token matches its timestamp, appName and platform.
"""
import hashlib
import json
import os
import sys
import time
import uuid
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

HERE = os.path.dirname(os.path.abspath(__file__))
SETTINGS_FILE = os.path.join(HERE, "settings.json")
REPORT_LOG = sys.argv[2] if len(sys.argv) > 2 else os.path.join(HERE, "report-log.jsonl")


def token_of(event):
    text = str(event.get("timestamp", "")) + str(event.get("appName", "")) + str(event.get("platform", ""))
    return hashlib.md5(text.encode("utf-8")).hexdigest()


class Handler(BaseHTTPRequestHandler):
    def answer(self, code, body):
        data = json.dumps(body).encode("utf-8")
        self.send_response(code)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_POST(self):
        length = int(self.headers.get("Content-Length", 0))
        try:
            request = json.loads(self.rfile.read(length) or b"null")
        except ValueError:
            return self.answer(400, {"status": 0, "detail": "malformed JSON"})
        if not isinstance(request, dict):
            return self.answer(400, {"status": 0, "detail": "a JSON object is expected"})
        if self.path == "/setting/batch":
            self.setting(request)
        elif self.path == "/report":
            self.report(request)
        else:
            self.answer(404, {"status": 0, "detail": "no such path: " + self.path})

    def setting(self, request):
        with open(SETTINGS_FILE, encoding="utf-8") as f:
            apps = json.load(f)
        app_id = request.get("app_id")
        if app_id not in apps:
            return self.answer(404, {"status": 0, "detail": "unknown app_id: %s" % app_id})
        setting = dict(apps[app_id])
        setting["event_session"] = uuid.uuid4().hex
        setting["update_time"] = str(int(time.time()))
        self.answer(200, setting)

    def report(self, event):
        line = json.dumps(event, ensure_ascii=False)
        with open(REPORT_LOG, "a", encoding="utf-8") as f:
            f.write(line + "\n")
        print("REPORT " + line, flush=True)
        if event.get("token") != token_of(event):
            return self.answer(200, {"status": 0, "detail": "token does not match"})
        self.answer(200, {"status": 1, "detail": "kept %s/%s" % (event.get("event_sort"), event.get("eventType"))})

    def log_message(self, fmt, *args):
        sys.stderr.write("stub_server: " + fmt % args + "\n")


if __name__ == "__main__":
    server = ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1])), Handler)
    print("stub_server listening on 127.0.0.1:%d" % server.server_address[1], flush=True)
    server.serve_forever()
