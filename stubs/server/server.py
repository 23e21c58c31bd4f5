#!/usr/bin/env python3
# Stand-in for the app's server: every call is a POST to one URL with a `module` field (form body
# application/x-www-form-urlencoded, or a JSON body), answered as {code, msg, data} (code 1 = OK,
# -10001 = login expired) from the server's own store, a JSON file (see seed.json).
# Start: python3 stubs/server/server.py --port N [--store PATH] [--seed FILE]...
#   --store PATH  the store file: read at start when it exists (else made from seed.json), and
#                 written after each change; without it the store lives in memory only.
#   --seed FILE   records merged into the store at start (same shape as seed.json; repeatable).
# The admin_seed module merges records while running, for clients on 127.0.0.1 only.
import argparse
import base64
import email
import importlib
import json
import mimetypes
import os
import re
import secrets
import sys
import threading
import time
from datetime import date, datetime, timedelta
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl

HERE = os.path.dirname(os.path.abspath(__file__))
LOGIN_EXPIRED = -10001


class Fail(Exception):
    def __init__(self, code, msg, data=None):
        super().__init__(msg)
        self.code, self.msg, self.data = code, msg, data


class Raw(str):
    """A module's answer that goes out as plain text, not in {code, msg, data}."""


class Store:
    def __init__(self, path, seeds):
        self.path, self.lock, self.files = path, threading.Lock(), {}
        src = path if path and os.path.exists(path) else os.path.join(HERE, "seed.json")
        with open(src, encoding="utf-8") as f:
            self.data = json.load(f)
        if src != path:  # a new store: the seed records of each area of jobs (seed_*.json) join it
            seeds = [os.path.join(HERE, n) for n in sorted(os.listdir(HERE)) if n.startswith("seed_") and n.endswith(".json")] + seeds
        for seed in seeds:
            with open(seed, encoding="utf-8") as f:
                self.merge(json.load(f))
        self.save()

    def table(self, name):
        return self.data.setdefault(name, [])

    def merge(self, records):
        """Tables (lists) take new rows, a row with a known id replaces the old one; maps (tokens,
        url_lists) take new keys, and their lists take the new items."""
        for name, value in records.items():
            if isinstance(value, dict):
                cur = self.data.setdefault(name, {})
                for k, v in value.items():
                    old = cur.get(k)
                    cur[k] = old + [x for x in v if x not in old] if isinstance(v, list) and isinstance(old, list) else v
                continue
            rows = self.table(name)
            for row in value:
                at = next((i for i, o in enumerate(rows) if "id" in row and str(o.get("id")) == str(row["id"])), None)
                if at is None:
                    rows.append(row)
                else:
                    rows[at] = row

    def save(self):
        if not self.path:
            return
        tmp = self.path + ".tmp"
        with open(tmp, "w", encoding="utf-8") as f:
            json.dump(self.data, f, ensure_ascii=False, indent=1)
        os.replace(tmp, self.path)

    def next_id(self, name):
        ids = [int(r["id"]) for r in self.table(name) if str(r.get("id", "")).isdigit()]
        return str(max(ids, default=0) + 1)


def text(p, key, default=""):
    v = p.get(key)
    return default if v is None else str(v)


def num(p, key, default=0):
    try:
        return int(float(p.get(key)))
    except (TypeError, ValueError):
        return default


def page(rows, p, size_key="pagelimit", size=10):
    n, at = max(1, num(p, size_key, size)), max(1, num(p, "page", 1))
    return rows[(at - 1) * n: at * n]


def day_seconds(d):
    return int(time.mktime(d.timetuple()))


MODULES = {}
ROUTES = {}


def module(name, login=False):
    def wrap(f):
        if name in MODULES:  # two areas serving one module: one of them must go
            raise SystemExit("module %s is served twice" % name)
        MODULES[name] = (f, login)
        return f
    return wrap


def route(prefix):
    """A GET handler for paths under `prefix`: f(store, path, query) returns (content type, bytes[,
    bytes a second for a slow file]), or None for 404; byte ranges are served."""
    def wrap(f):
        ROUTES[prefix] = f
        return f
    return wrap


def save_file(s, p, name, data):
    """Keeps an uploaded or made file beside the store (in memory without one) and returns the URL
    at which GET /files/ serves it to the app."""
    name = "%s-%s" % (secrets.token_hex(4), os.path.basename(name or "file"))
    s.files[name] = data
    if s.path:
        os.makedirs(s.path + ".files", exist_ok=True)
        with open(os.path.join(s.path + ".files", name), "wb") as f:
            f.write(data)
    return p.get("_base", "") + "files/" + name


@route("/files/")
def get_file(s, path, query):
    name = os.path.basename(path)
    data = s.files.get(name)
    if data is None and s.path and os.path.exists(os.path.join(s.path + ".files", name)):
        with open(os.path.join(s.path + ".files", name), "rb") as f:
            data = f.read()
    return None if data is None else (mimetypes.guess_type(name)[0] or "application/octet-stream", data)


def user_of(s, p):
    """The app sends the uid_v2 of its login as `uid`: that is the session token. None when absent
    or unknown."""
    uid = s.data.get("tokens", {}).get(text(p, "uid"))
    return next((u for u in s.table("users") if str(u["id"]) == str(uid)), None)


# ---- account ----

def note_device(s, p, uid, receive=None):
    token = text(p, "device_token") or text(p, "open_udid")
    dev = next((d for d in s.table("devices") if d["id"] == token), None)
    if dev is None:
        dev = {"id": token, "receive": 0}
        s.table("devices").append(dev)
    dev.update(device_name=text(p, "device_name"), device_model=text(p, "device_model"), time=int(time.time()))
    if uid:
        dev["uid"] = uid
    if receive is not None:
        dev["receive"] = receive
    return dev


def session(s, u, p):
    token = secrets.token_hex(16)
    s.data.setdefault("tokens", {})[token] = u["id"]
    s.save()
    return {"uid_v2": token, "u_uid": u["id"], "u_name": u["username"], "u_email": u.get("email", ""),
            "u_open_udid": text(p, "open_udid"), "avatar": u.get("avatar", ""),
            "u_nickname": u.get("nickname") or u["username"], "vvip_deadline": u.get("vvip_deadline", 0),
            "u_regiter": u.get("register_time", 0), "u_phone_verify": u.get("phone_verify", 0),
            "filter": u.get("filter", 0)}


@module("login2")
def login2(s, p, user):
    u = next((u for u in s.table("users") if u["username"] == text(p, "username")), None)
    if u is None or u.get("password") != text(p, "password"):
        raise Fail(0, "用户名或密码错误")
    note_device(s, p, u["id"])
    return session(s, u, p)


@module("register2")
def register2(s, p, user):
    name, password, email = text(p, "username").strip(), text(p, "password"), text(p, "email").strip()
    if not name or not password or not email:
        raise Fail(0, "用户名、密码和邮箱不能为空")
    if any(u["username"] == name for u in s.table("users")):
        raise Fail(0, "用户名已存在")
    u = {"id": s.next_id("users"), "username": name, "password": password, "email": email,
         "nickname": name, "avatar": "", "register_time": int(time.time())}
    s.table("users").append(u)
    note_device(s, p, u["id"])
    return session(s, u, p)


@module("add_device")
def add_device(s, p, user):
    dev = note_device(s, p, user and user["id"], num(p, "receive"))
    s.save()
    return dev


# ---- browser ----

@module("web_bookmark_list", login=True)
def web_bookmark_list(s, p, user):
    keys = ("id", "uid", "name", "url", "icon", "add_time")
    rows = sorted((b for b in s.table("bookmarks") if b["uid"] == user["id"]), key=lambda b: b.get("sort", 0))
    return [{k: b.get(k, "" if k != "add_time" else 0) for k in keys} for b in rows]


@module("url_list")
def url_list(s, p, user):
    lists = s.data.get("url_lists", {})
    return {"white_list": lists.get("white_list", []), "black_list": lists.get("black_list", [])}


@module("host_pure_mode_list")
def host_pure_mode_list(s, p, user):
    return [{"host": h["host"], "status": h.get("status", 1)}
            for h in s.table("pure_mode_hosts") if user and h["uid"] == user["id"]]


# ---- site rankings ----

@module("source_rank_date")
def source_rank_date(s, p, user):
    days = sorted({r["date"] for r in s.table("site_ranks")})
    return [{"date": d, "name": "%d月%d日" % (int(d[5:7]), int(d[8:10]))} for d in days]


@module("source_list_day")
def source_list_day(s, p, user):
    """The sites ranked on the day of `time` (Unix seconds; now when absent), or on the last ranked
    day before it, most counted first, each with the days (rank_count) it was ranked up to that day."""
    t = num(p, "time")
    asked = (date.fromtimestamp(t) if t else date.today()).isoformat()
    ranks = s.table("site_ranks")
    day = max((r["date"] for r in ranks if r["date"] <= asked), default=None)
    ranked = {(r["site_id"], r["date"]) for r in ranks}
    rows = sorted((r for r in ranks if r["date"] == day), key=lambda r: -r["count"])
    out = []
    for r in page(rows, p, "limit", 15):
        site = next((x for x in s.table("sites") if x["id"] == r["site_id"]), None)
        if site is None:
            continue
        start = datetime.strptime(day, "%Y-%m-%d").date()
        while (r["site_id"], (start - timedelta(days=1)).isoformat()) in ranked:
            start -= timedelta(days=1)
        out.append({"id": site["id"], "name": site["name"], "url": site["url"], "source": site.get("source", ""),
                    "status": site.get("status", 1), "listing_time": day_seconds(start),
                    "rank_count": sum(1 for sid, d in ranked if sid == r["site_id"] and d <= day),
                    "last_time": site.get("last_time") or day_seconds(datetime.strptime(day, "%Y-%m-%d")),
                    "tag_name": site.get("tag_name"), "tag_color": site.get("tag_color"),
                    "availability": site.get("availability", 0)})
    return out


# ---- shortcuts ----

def shortcut_json(s, r, user, base=""):
    """A shortcut as the app reads it; a link that starts with "/" is a page of this server (base)."""
    owner = next((u for u in s.table("users") if u["id"] == r["uid"]), {})
    as_text = lambda v: v if isinstance(v, str) else json.dumps(v or [], ensure_ascii=False)
    links = r.get("links") or []
    links = json.loads(links) if isinstance(links, str) else links
    return {"id": r["id"], "name": r["name"], "desc": r.get("desc", ""),
            "links": as_text([base.rstrip("/") + l if l.startswith("/") else l for l in links]),
            "key_rules": as_text(r.get("key_rules")), "link_rules": as_text(r.get("link_rules")),
            "filter_count": r.get("filter_count", 0), "link_count": len(links),
            "is_listen": r.get("is_listen", 0), "hot": r.get("hot", 0), "style": r.get("style", 1),
            "share": r.get("share", 0), "skip_read": r.get("skip_read", 0), "is_trans": r.get("is_trans", 0),
            "color": r.get("color", ""), "avatar": owner.get("avatar", ""), "username": owner.get("nickname", ""),
            "uid": r["uid"], "lang": r.get("lang", ""), "translateLanguage": "",
            "added": bool(user) and any(x.get("copy_of") == r["id"] and x["uid"] == user["id"]
                                        for x in s.table("shortcuts"))}


SHORTCUT_ORDERS = {"hot_desc": ("hot", True), "hot_asc": ("hot", False),
                   "time_desc": ("dateline", True), "time_asc": ("dateline", False)}


@module("shortcut_list")
def shortcut_list(s, p, user):
    """type 0: the user's own shortcuts (login); type 1: the shared shortcuts of everyone."""
    if num(p, "type") == 0:
        if user is None:
            raise Fail(LOGIN_EXPIRED, "请先登录")
        rows = [r for r in s.table("shortcuts") if r["uid"] == user["id"]]
    else:
        rows = [r for r in s.table("shortcuts") if r.get("share") == 1]
    key, desc = SHORTCUT_ORDERS.get(text(p, "order"), ("sort", True))  # a pinned shortcut has the highest sort
    rows.sort(key=lambda r: r.get(key, 0), reverse=desc)
    return {"shortcut_list": [shortcut_json(s, r, user, text(p, "_base")) for r in page(rows, p)], "total": len(rows)}


# ---- library ----

def book_json(s, b, user):
    on = int(bool(user) and any(r["uid"] == user["id"] and str(r.get("bookid")) == str(b["id"])
                                for r in s.table("shelf")))
    return {"id": b["id"], "b_id": b["id"], "name": b["name"], "b_name": b["name"], "cover": b.get("cover", ""),
            "b_image": b.get("cover", ""), "author": b.get("author", ""), "desc": b.get("desc", ""),
            "state": b.get("state", 1), "novelCount": b.get("words", 0), "bookshelf": on, "shelve": on,
            "copyright_bid": b.get("copyright_bid", 0), "updateTime": b.get("update_time", 0),
            "updateChapter": b.get("update_chapter"), "book_type": b.get("book_type", "1")}


def ranked_books(s, kind):
    books = s.table("library_books")
    key = {"new": "dateline", "new_book": "dateline", "newbook": "dateline", "words": "words",
           "hot_search": "searches"}.get(kind, "hits")
    if kind == "complete":
        books = [b for b in books if b.get("state") == 2]
    return sorted(books, key=lambda b: -b.get(key, 0))


RECOMMEND = [("hots", "热门推荐"), ("new_book", "新书上架"), ("complete", "完本精选")]


@module("novel_library")
def novel_library(s, p, user):
    """type all: each recommend group with its first page; a group's type: that group, paged."""
    kind = text(p, "type")
    return [{"type": t, "title": title, "list": [book_json(s, b, user) for b in page(ranked_books(s, t), p)]}
            for t, title in RECOMMEND if kind in ("all", t)]


@module("novel_rank")
def novel_rank(s, p, user):
    rows = ranked_books(s, text(p, "type"))
    return {"list": [book_json(s, b, user) for b in page(rows, p)], "total": len(rows)}


@module("novel_type")
def novel_type(s, p, user):
    cats = s.table("library_categories")
    cat = lambda c: {"id": c["id"], "name": c["name"], "parent_id": c.get("parent_id", 0), "select": False}
    return [{"type": cat(g), "list": [cat(c) for c in cats if c.get("parent_id") == g["id"]]}
            for g in cats if not g.get("parent_id")]


def in_words(words, span):
    """span in units of 10,000 words: "20-" below 20, "20-50" from 20 below 50, "200+" from 200."""
    if not span:
        return True
    w = words / 10000
    if span.endswith("+"):
        return w >= int(span[:-1])
    low, _, high = span.partition("-")
    return w < int(low) if not high else int(low) <= w < int(high)


@module("novel_type_books")
def novel_type_books(s, p, user):
    tid, state, span = num(p, "type_id"), text(p, "state"), text(p, "word_count")
    ids = {tid} | {c["id"] for c in s.table("library_categories") if c.get("parent_id") == tid}
    rows = [b for b in ranked_books(s, {"new": "new", "words": "words"}.get(text(p, "sort"), "hits"))
            if (tid == 0 or b.get("type_id") in ids) and (not state or str(b.get("state")) == state)
            and in_words(b.get("words", 0), span)]
    return [book_json(s, b, user) for b in page(rows, p)]


# ---- bookshelf ----

def absolute(p, url):
    """A path on this server (as the seeds give their links and files) made into its URL."""
    return p.get("_base", "").rstrip("/") + url if url and url.startswith("/") else url


def located(p, item):
    """A shelf item with its file's URL on this server."""
    if item.get("attach"):
        item["attach"] = dict(item["attach"], a_location=absolute(p, item["attach"].get("a_location")))
    return item


def shelf_rows(s, p, user):
    cid = num(p, "m_classid")
    return [r for r in s.table("shelf") if r["uid"] == user["id"] and (cid == 0 or r.get("m_classid") == cid)]


SHELF_ORDERS = {"dateline_desc": ("dateline", True), "dateline_asc": ("dateline", False),
                "last_time_asc": ("last_time", False)}


@module("my_bookshelf", login=True)
def my_bookshelf(s, p, user):
    kind, frm, over = text(p, "type"), text(p, "from"), num(p, "over", -1)
    rows = [r for r in shelf_rows(s, p, user) if (not kind or r.get("type") == kind)
            and (not frm or r.get("from") == frm) and (over == -1 or r.get("over", 0) == over)]
    key, desc = SHELF_ORDERS.get(text(p, "sort"), ("last_time", True))
    rows.sort(key=lambda r: r.get(key, 0), reverse=desc)
    out = []
    for r in page(rows, p):
        item = {k: v for k, v in r.items() if k not in ("uid", "last_time")}
        lib = next((b for t in ("library_books", "web_books") for b in s.table(t) if str(b["id"]) == str(r.get("bookid"))), None)
        if "book" not in item and lib is not None:
            item["book"] = book_json(s, lib, user)
        out.append(located(p, item))
    return out


@module("my_bookshelf_count", login=True)
def my_bookshelf_count(s, p, user):
    rows = shelf_rows(s, p, user)
    count = lambda k, v: sum(1 for r in rows if r.get(k, 0 if k == "over" else "") == v)
    out = {"count_" + t: count("type", t) for t in ("pdf", "epub", "txt", "mobi", "web")}
    out.update(count_local=count("from", "local"), count_network=count("from", "network"),
               count_over_not=count("over", 0), count_over_progress=count("over", 1), count_over=count("over", 2),
               total=len(rows))
    return out


# ---- test support ----

@module("admin_seed")
def admin_seed(s, p, user):
    if p.get("_client") != "127.0.0.1":
        raise Fail(0, "admin_seed is only served to 127.0.0.1")
    records = p.get("records")
    records = json.loads(records) if isinstance(records, str) else records
    if not isinstance(records, dict):
        raise Fail(0, "records must be an object of tables")
    s.merge(records)
    s.save()
    return {"tables": sorted(records)}


# ---- the modules of each area of jobs: one file each (area_*.py), which imports what it needs from here ----

sys.dont_write_bytecode = True
sys.modules.setdefault("server", sys.modules[__name__])
for _name in sorted(os.listdir(HERE)):
    if _name.startswith("area_") and _name.endswith(".py"):
        importlib.import_module(_name[:-3])


# ---- http ----

# The app's CipherKeys placeholders: key and IV as 16 bytes (zero-padded), AES/CBC/PKCS5, Base64.
CIPHER_KEY, CIPHER_IV = b"YOUR_CIPHER_KEY".ljust(16, b"\0"), b"YOUR_CIPHER_IV".ljust(16, b"\0")


def decode_body(data):
    """The JSON object that HttpUtils.encodeBody encrypted into a form's `data` field."""
    from cryptography.hazmat.primitives.ciphers import Cipher, algorithms, modes
    dec = Cipher(algorithms.AES(CIPHER_KEY), modes.CBC(CIPHER_IV)).decryptor()
    plain = dec.update(base64.b64decode(data.replace(" ", "+"))) + dec.finalize()  # sent unescaped: + came as space
    return json.loads(plain[:-plain[-1]].decode("utf-8"))


def parse_body(ctype, body):
    """Form, JSON or multipart fields; a multipart file part goes to p["_files"][name] as
    (file name, bytes)."""
    if ctype.startswith("multipart/"):
        msg = email.message_from_bytes(b"Content-Type: " + ctype.encode() + b"\r\n\r\n" + body)
        p = {"_files": {}}
        for part in msg.get_payload() if msg.is_multipart() else []:
            name, data = part.get_param("name", header="content-disposition"), part.get_payload(decode=True) or b""
            if part.get_filename() is not None:
                p["_files"][name] = (part.get_filename(), data)
            else:
                p.setdefault(name, data.decode("utf-8", "replace"))
        return p
    raw = body.decode("utf-8", "replace")
    if "json" in ctype or raw.lstrip().startswith("{"):
        try:
            p = json.loads(raw)
            return p if isinstance(p, dict) else {}
        except ValueError:
            return {}
    p = {}
    for k, v in parse_qsl(raw, keep_blank_values=True):
        p.setdefault(k, v)  # the app repeats appid and platform; the first one is the map's
    if "module" not in p and p.get("data"):
        try:
            p.update(decode_body(p["data"]))
        except (ValueError, ImportError):
            pass
    return p


def answer(store, p):
    name = text(p, "module")
    if name not in MODULES:
        return {"code": 0, "msg": "unknown module: " + name, "data": None}
    f, login = MODULES[name]
    with store.lock:
        try:
            user = user_of(store, p)
            if login and user is None:
                raise Fail(LOGIN_EXPIRED, "登录已过期, 请重新登录")
            data = f(store, p, user)
            return data if isinstance(data, Raw) else {"code": 1, "msg": "success", "data": data}
        except Fail as e:
            return {"code": e.code, "msg": e.msg, "data": e.data}


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        raw = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        p = parse_body(self.headers.get("Content-Type", ""), raw)
        p["_client"] = self.client_address[0]
        p["_base"] = "http://%s/" % self.headers.get("Host", "127.0.0.1:%d" % self.server.server_address[1])
        result = answer(self.server.store, p)
        print("%s -> %s" % (p.get("module"), "text" if isinstance(result, Raw) else result.get("code")), flush=True)
        self.reply(result)

    def do_GET(self):  # a file or page of an area's route; else a readiness check for the start and the tests
        path, _, query = self.path.partition("?")
        prefix = next((r for r in sorted(ROUTES, key=len, reverse=True) if path.startswith(r)), None)
        if prefix is None:
            return self.reply({"code": 1, "msg": "running", "data": sorted(MODULES)})
        with self.server.store.lock:
            found = ROUTES[prefix](self.server.store, path, dict(parse_qsl(query)))
        if found is None:
            return self.send_error(404)
        ctype, body, rate = (tuple(found) + (0,))[:3]  # rate: bytes a second, for a slow file
        start, end = 0, len(body) - 1
        ranged = re.match(r"bytes=(\d*)-(\d*)$", self.headers.get("Range", ""))
        if ranged and body:
            start = int(ranged.group(1) or 0)
            end = min(int(ranged.group(2) or end), end)
        self.send_response(206 if ranged else 200)
        self.send_header("Content-Type", ctype)
        self.send_header("Accept-Ranges", "bytes")
        if ranged:
            self.send_header("Content-Range", "bytes %d-%d/%d" % (start, end, len(body)))
        self.send_header("Content-Length", str(end - start + 1))
        self.end_headers()
        if self.command == "GET":
            for at in range(start, end + 1, 65536):
                self.wfile.write(body[at:min(at + 65536, end + 1)])
                if rate:
                    time.sleep(65536 / rate)

    do_HEAD = do_GET  # a route's headers alone, which a download client asks for before it fetches

    def reply(self, obj):
        raw = isinstance(obj, Raw)
        body = (obj if raw else json.dumps(obj, ensure_ascii=False)).encode("utf-8")
        self.send_response(200)
        self.send_header("Content-Type", "text/plain; charset=utf-8" if raw else "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


def main():
    ap = argparse.ArgumentParser(description="Stand-in for the app's server")
    ap.add_argument("--port", type=int, required=True)
    ap.add_argument("--store", help="JSON store file (made from seed.json when missing)")
    ap.add_argument("--seed", action="append", default=[], help="JSON records to merge at start")
    args = ap.parse_args()
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    server.store = Store(args.store, args.seed)
    print("serving on http://127.0.0.1:%d/" % server.server_address[1], flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    sys.exit(main())
