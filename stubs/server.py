"""Stand-in for the ad config server and the analytics endpoint: not the real services.

GET  /config/client (any query string) answers the config in stubs/config.json the way
     AdConfigManager parses it: {"data": "{\"config\": {...}}"}.
POST /report/log prints each request body on one line of stdout.

Usage: python3 stubs/server.py [port]   (listens on 127.0.0.1, port 8765 by default)
"""
import json
import os
import re
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlsplit

CONFIG_FILE = os.path.join(os.path.dirname(os.path.abspath(__file__)), "config.json")


class Handler(BaseHTTPRequestHandler):
    def path_only(self):
        # tzEventSdk builds "<url>/report/log", so a url ending in "/" gives "//report/log".
        return re.sub("/+", "/", urlsplit(self.path).path)

    def answer(self, status, body):
        data = body.encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        if self.path_only() != "/config/client":
            self.answer(404, "{}")
            return
        with open(CONFIG_FILE, encoding="utf-8") as f:
            config = json.load(f)
        self.answer(200, json.dumps({"data": json.dumps({"config": config})}))

    def do_POST(self):
        if self.path_only() != "/report/log":
            self.answer(404, "{}")
            return
        length = int(self.headers.get("Content-Length", 0))
        body = self.rfile.read(length).decode("utf-8", "replace")
        print(body.replace("\r", " ").replace("\n", " "), flush=True)
        self.answer(200, "{}")


def main():
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8765
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print("config server stand-in on http://127.0.0.1:%d" % port, file=sys.stderr, flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
