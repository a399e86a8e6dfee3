#!/usr/bin/env python3
"""Stand-in for the catalog service of other apps, which can't be had here.

Serves, on 127.0.0.1, GET <any prefix>/app_link/<list>/<appId> as
{"privacy_link", "ac_link", "data": [{"application_name", "application_link", "icon_link"}]},
built from catalog/catalog.json beside this file, with each icon_link pointing at this server's
GET /icons/<file>, which serves catalog/icons/<file>. A list that the data file lacks gets 404.

Usage: python3 stubs/catalog_server.py [PORT]   (0 picks a free port; the first line printed is
the base URL to set as Utils.strURL).
"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

HERE = os.path.join(os.path.dirname(os.path.abspath(__file__)), "catalog")


class CatalogHandler(BaseHTTPRequestHandler):
    def do_GET(self):
        # The app joins its URL with "/" around a path that already ends in "/": empty
        # segments are dropped, as most servers do.
        parts = [p for p in self.path.split("?")[0].split("/") if p]
        if len(parts) >= 3 and parts[-3] == "app_link" and parts[-1].isdigit():
            with open(os.path.join(HERE, "catalog.json"), encoding="utf-8") as f:
                catalog = json.load(f)
            apps = catalog["lists"].get(parts[-2])
            if apps is None:
                return self.send(404, "application/json", b'{"error": "no such list"}')
            base = "http://%s:%d/icons/" % self.server.server_address[:2]
            answer = {"privacy_link": catalog["privacy_link"], "ac_link": catalog["ac_link"],
                      "data": [{"application_name": a["application_name"],
                                "application_link": a["application_link"],
                                "icon_link": base + a["icon"]} for a in apps]}
            return self.send(200, "application/json", json.dumps(answer).encode("utf-8"))
        if len(parts) == 2 and parts[0] == "icons" and parts[1] in os.listdir(os.path.join(HERE, "icons")):
            with open(os.path.join(HERE, "icons", parts[1]), "rb") as f:
                return self.send(200, "image/png", f.read())
        self.send(404, "text/plain", b"not found")

    def send(self, status, content_type, body):
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def log_message(self, fmt, *args):
        sys.stderr.write("catalog: " + fmt % args + "\n")


if __name__ == "__main__":
    server = ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1]) if len(sys.argv) > 1 else 8099), CatalogHandler)
    print("http://127.0.0.1:%d" % server.server_address[1], flush=True)
    server.serve_forever()
