# The browser's modules of the stand-in server (jobs 9-22): the bookmark toggle of the page menu, a
# host's pure mode, the book check of a browsed page, and the files that a page offers for download
# (served by GET at /download/NAME from the download_files table).
import time
from urllib.parse import urlparse

from server import Fail, module, num, route, text


def bookmark_json(b):
    return {k: b.get(k, 0 if k == "add_time" else "") for k in ("id", "uid", "name", "url", "icon", "add_time")}


@module("web_bookmark", login=True)
def web_bookmark(s, p, user):
    """type add: a bookmark of the user for url (one per url); del: the bookmark with id; clear: all of
    the user's bookmarks."""
    kind, rows = text(p, "type"), s.table("bookmarks")
    if kind == "add":
        if not text(p, "url"):
            raise Fail(0, "网址不能为空")
        row = next((b for b in rows if b["uid"] == user["id"] and b["url"] == text(p, "url")), None)
        if row is None:
            row = {"id": s.next_id("bookmarks"), "uid": user["id"], "url": text(p, "url")}
            rows.append(row)
        row.update(name=text(p, "name") or text(p, "url"), icon=text(p, "icon"), add_time=int(time.time()))
        out = bookmark_json(row)
    elif kind in ("del", "clear"):
        keep = [b for b in rows if b["uid"] != user["id"] or (kind == "del" and b["id"] != text(p, "id"))]
        if len(keep) == len(rows) and kind == "del":
            raise Fail(0, "书签不存在")
        s.data["bookmarks"], out = keep, len(rows) - len(keep)
    else:
        raise Fail(0, "unknown type: " + kind)
    s.save()
    return out


@module("web_bookmark_get", login=True)
def web_bookmark_get(s, p, user):
    row = next((b for b in s.table("bookmarks") if b["uid"] == user["id"] and b["url"] == text(p, "url")), None)
    if row is None:
        raise Fail(0, "未收藏")
    return {"bookmark": bookmark_json(row)}


@module("host_pure_mode_edit", login=True)
def host_pure_mode_edit(s, p, user):
    """Pure mode on (status 1) or off (0) for the user's host; host_pure_mode_list reads it back."""
    host = text(p, "host").strip()
    if not host:
        raise Fail(0, "host不能为空")
    rows = s.table("pure_mode_hosts")
    row = next((h for h in rows if h["uid"] == user["id"] and h["host"] == host), None)
    if row is None:
        row = {"uid": user["id"], "host": host}
        rows.append(row)
    row["status"] = 1 if num(p, "status") == 1 else 0
    s.save()
    return {"host": host, "status": row["status"]}


def same_page(url, link):
    """A link of the store (absolute, or a path on this server) names the page at url."""
    a, b = urlparse(url), urlparse(link)
    return bool(a.path.strip("/")) and a.path.rstrip("/") == b.path.rstrip("/") and (not b.netloc or a.netloc == b.netloc)


@module("novel_check_url")
def novel_check_url(s, p, user):
    """The books with a source (source_links) whose chapter list is at url, with bookshelf 1 for those on
    the user's shelf."""
    url, out = text(p, "url"), []
    for src in s.table("source_links"):
        book = next((b for t in ("library_books", "web_books") for b in s.table(t) if str(b["id"]) == str(src["bookid"])), None)
        if book is None or not same_page(url, src.get("chapter_url", "")):
            continue
        on = bool(user) and any(r["uid"] == user["id"] and str(r.get("bookid")) == str(book["id"]) for r in s.table("shelf"))
        out.append({"id": str(book["id"]), "sid": str(src["id"]), "name": book["name"], "author": book.get("author", ""),
                    "desc": book.get("desc", ""), "cover": book.get("cover", ""), "type": "web",
                    "sourceid": str(src.get("sourceid", "")), "web_url": url, "bookshelf": int(on), "ratio": 1.0})
    return out


@route("/download/")
def download_file(s, path, query):
    """A file of the download_files table by its name: its text as bytes (or `size` bytes made from
    its name), typed by its mime, sent at `rate` bytes a second when it has one."""
    name = path[len("/download/"):]
    row = next((f for f in s.table("download_files") if f["name"] == name), None)
    if row is None:
        return None
    body = row["text"].encode("utf-8") if "text" in row else (name.encode() * (row["size"] // len(name) + 1))[:row["size"]]
    return row.get("mime", "application/octet-stream"), body, row.get("rate", 0)

