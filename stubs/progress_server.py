#!/usr/bin/env python3
"""Stand-in for the learning-progress server that net.ParameterRequest calls.

Keeps each user's unit breaches in memory and answers JSON {"result": bool, "info": str}:
  GET /breach?email=&v_id=&unit=&time=  records one breach (unit a positive whole number)
  GET /progress?email=&v_id=            the highest breached unit + 1, or failure when it holds none
Bad or missing parameters answer failure. Listens on loopback only: progress_server.py [port]
"""
import json
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

breaches = {}  # (email, v_id) -> [(unit, time), ...]


def answer(path, params):
    get = lambda name: params.get(name, [""])[0].strip()
    user = (get("email"), get("v_id"))
    if not all(user):
        return False, "missing email or v_id"
    if path == "/breach":
        unit, time = get("unit"), get("time")
        if not unit.isdecimal() or int(unit) < 1 or not time:
            return False, "bad unit or time"
        breaches.setdefault(user, []).append((int(unit), time))
        return True, ""
    if path == "/progress":
        if user not in breaches:
            return False, "no progress for this user"
        return True, str(max(unit for unit, _ in breaches[user]) + 1)
    return False, "unknown request"


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        result, info = answer(url.path, parse_qs(url.query))
        body = json.dumps({"result": result, "info": info}).encode()
        self.send_response(200)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 18086
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
