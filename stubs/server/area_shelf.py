# The bookshelf modules of the stand-in server (jobs 44-49): shelf search, delete and folder moves, the
# user's folders, local books registered and uploaded with their covers, and shares of books by link or
# code, saved into another user's shelf.
import json
import os
import secrets
import time

from server import Fail, book_json, located, module, num, save_file, shelf_rows, text


def ids_of(p, key):
    v = p.get(key)
    try:
        v = json.loads(v) if isinstance(v, str) else v
    except ValueError:
        v = None
    return [str(x) for x in v] if isinstance(v, list) else []


def lib_book(s, bookid):
    """The library's or the web's book that a shelf row holds, as my_bookshelf finds it."""
    return next((b for t in ("library_books", "web_books") for b in s.table(t) if str(b["id"]) == str(bookid)), None)


def shelf_item(s, r, user):
    item = {k: v for k, v in r.items() if k not in ("uid", "last_time")}
    lib = lib_book(s, r.get("bookid"))
    if "book" not in item and lib is not None:
        item["book"] = book_json(s, lib, user)
    return item


def book_name(s, r):
    return (shelf_item(s, r, None).get("book") or {}).get("name") or ""


def touch(s):
    s.save()
    return None


# ---- shelf ----

@module("my_bookshelf_search", login=True)
def my_bookshelf_search(s, p, user):
    word = text(p, "keyword").strip().lower()
    rows = [r for r in shelf_rows(s, p, user) if word in book_name(s, r).lower()]
    rows.sort(key=lambda r: r.get("last_time", 0), reverse=True)
    return [located(p, shelf_item(s, r, user)) for r in rows]


@module("my_bookshelf_del", login=True)
def my_bookshelf_del(s, p, user):
    ids = set(ids_of(p, "shelf_ids"))
    if not ids:
        raise Fail(0, "请选择要删除的书")
    s.data["shelf"] = [r for r in s.table("shelf") if not (r["uid"] == user["id"] and str(r["id"]) in ids)]
    return touch(s)


@module("book_to_myclass", login=True)
def book_to_myclass(s, p, user):
    cid = num(p, "cid")
    if cid and not any(f["mc_id"] == cid and f["uid"] == user["id"] for f in s.table("book_folders")):
        raise Fail(0, "书单不存在")
    ids = set(ids_of(p, "ids"))
    for r in s.table("shelf"):
        if r["uid"] == user["id"] and str(r["id"]) in ids:
            r["m_classid"] = cid
    return touch(s)


# ---- folders ----

def folders(s, user):
    return sorted((f for f in s.table("book_folders") if f["uid"] == user["id"]), key=lambda f: (f.get("order", 0), f["mc_id"]))


@module("myself_bookcategory", login=True)
def myself_bookcategory(s, p, user):
    """type select: the user's folders in their order; add, update (mid) and del (mid) change them."""
    kind, name = text(p, "type"), text(p, "name").strip()
    if kind == "select":
        return {"dataList": [{"mc_id": f["mc_id"], "mc_userId": f["uid"], "mc_name": f["mc_name"],
                              "mc_timestamp": f.get("mc_timestamp", 0), "order": f.get("order", 0)} for f in folders(s, user)]}
    if kind in ("add", "update"):
        if not name:
            raise Fail(0, "书单名称不能为空")
        if any(f["mc_name"] == name and f["mc_id"] != num(p, "mid") for f in folders(s, user)):
            raise Fail(0, "书单已存在")
    if kind == "add":
        mc_id = max((f["mc_id"] for f in s.table("book_folders")), default=0) + 1
        s.table("book_folders").append({"mc_id": mc_id, "uid": user["id"], "mc_name": name,
                                        "mc_timestamp": int(time.time()), "order": len(folders(s, user)) + 1})
        return touch(s)
    folder = next((f for f in folders(s, user) if f["mc_id"] == num(p, "mid")), None)
    if folder is None or kind not in ("update", "del"):
        raise Fail(0, "书单不存在")
    if kind == "update":
        folder["mc_name"] = name
    else:
        s.table("book_folders").remove(folder)
        for r in s.table("shelf"):
            if r["uid"] == user["id"] and r.get("m_classid") == folder["mc_id"]:
                r["m_classid"] = 0
    return touch(s)


@module("my_bookshelf_class", login=True)
def my_bookshelf_class(s, p, user):
    try:
        sorts = json.loads(text(p, "sorts", "[]"))
    except ValueError:
        raise Fail(0, "排序格式错误")
    order = {str(x.get("id")): num(x, "order") for x in sorts if isinstance(x, dict)}
    for f in folders(s, user):
        if str(f["mc_id"]) in order:
            f["order"] = order[str(f["mc_id"])]
    return touch(s)


# ---- local books: registered by their MD5, then their content and cover uploaded ----

def shelf_row_of(s, user, code):
    return next((r for r in s.table("shelf") if r["uid"] == user["id"] and (r.get("attach") or {}).get("a_checkCode") == code), None)


def add_local_book(s, user, code, name, attach, frm):
    row = shelf_row_of(s, user, code)
    if row is None:
        now = int(time.time())
        row = {"id": s.next_id("shelf"), "uid": user["id"], "bookid": code, "over": 0, "m_classid": 0,
               "display_order": 0, "dateline": now, "last_time": now, "book": {"id": 0, "name": name, "cover": "", "author": ""}}
        s.table("shelf").append(row)
    ext = os.path.splitext(attach["a_name"])[1].lstrip(".").lower()
    row.update(type=ext, book_type=ext, attach=attach, **{"from": frm or row.get("from") or "local"})
    return row


@module("myself_supplement", login=True)
def myself_supplement(s, p, user):
    """Registers a local book by its MD5 (bookcode): needupload 1 while the server holds no file of
    it; a file that it holds goes onto the user's shelf at once."""
    code, param = text(p, "bookcode"), p.get("param")
    param = param if isinstance(param, dict) else {}
    if not code:
        raise Fail(0, "缺少图书校验码")
    s.table("book_names").append({"uid": user["id"], "code": code, "name": text(param, "m_name")})
    held = next((f for f in s.table("book_files") if f["code"] == code), None)
    if held is not None:
        add_local_book(s, user, code, text(param, "m_name") or held["name"], held["attach"], "local")
    s.save()
    return {"needupload": 0 if held else 1, "bookcode": code}


@module("myseif_bookcontent", login=True)
def myseif_bookcontent(s, p, user):
    code = text(p, "bookcode")
    name, data = p.get("_files", {}).get("fileupload", (None, None))
    if not code or data is None:
        raise Fail(0, "没有上传的文件")
    attach = {"a_location": save_file(s, p, "%s%s" % (code, os.path.splitext(name)[1].lower()), data),
              "a_name": name, "a_checkCode": code, "a_size": len(data)}
    s.table("book_files").append({"code": code, "name": os.path.splitext(name)[0], "attach": attach})
    given = next((n["name"] for n in reversed(s.table("book_names")) if n["uid"] == user["id"] and n["code"] == code), "")
    add_local_book(s, user, code, given or os.path.splitext(name)[0], attach, text(p, "from"))
    s.save()
    return {"a_location": attach["a_location"]}


@module("myself_bookcover", login=True)
def myself_bookcover(s, p, user):
    name, data = p.get("_files", {}).get("imgupload", (None, None))
    row = shelf_row_of(s, user, text(p, "bookcode"))
    if data is None or row is None:
        raise Fail(0, "图书不存在")
    row["book"]["cover"] = save_file(s, p, name or "cover.jpg", data)
    s.save()
    return {"cover": row["book"]["cover"]}


# ---- shares ----

@module("novel_share", login=True)
def novel_share(s, p, user):
    """A share of the user's shelf books, valid for `expire` days: its link (the app's deep link, with
    rand and code), and the key that imports it by code."""
    try:
        books = json.loads(text(p, "books", "[]"))
    except ValueError:
        books = []
    ids = [str(b.get("id")) for b in books if isinstance(b, dict)]
    rows = [r for r in s.table("shelf") if r["uid"] == user["id"] and str(r.get("bookid")) in ids]
    if not rows:
        raise Fail(0, "请选择要分享的书")
    days = num(p, "expire", 1)
    if days <= 0:
        raise Fail(0, "有效期错误")
    share = {"key": secrets.token_hex(4).upper(), "rand": secrets.token_hex(6), "code": "%04d" % secrets.randbelow(10000),
             "uid": user["id"], "rows": [str(r["id"]) for r in rows], "expire": int(time.time()) + days * 86400}
    s.table("shares").append(share)
    s.save()
    return {"link": "ixmefen://share?rand=%s&code=%s" % (share["rand"], share["code"]), "code": share["code"],
            "key": share["key"], "expire": str(share["expire"])}


def find_share(s, p):
    key, rand, code = text(p, "key").strip().upper(), text(p, "rand"), text(p, "code")
    share = next((x for x in s.table("shares") if (key and x["key"] == key) or
                  (not key and rand and x["rand"] == rand and x["code"] == code)), None)
    if share is None:
        raise Fail(0, "口令或提取码错误")
    if share["expire"] < time.time():
        raise Fail(0, "分享已过期")
    return share


def shared_books(s, share):
    """Each shared shelf row as the book that the importer sees, by the id that novel_share_save takes."""
    out = []
    for r in s.table("shelf"):
        if str(r["id"]) in share["rows"]:
            out.append((r, lib_book(s, r.get("bookid"))))
    return out


@module("novel_share_list")
def novel_share_list(s, p, user):
    share = find_share(s, p)
    owner = next((u for u in s.table("users") if u["id"] == share["uid"]), {})
    mine = {str(r.get("bookid")) for r in s.table("shelf") if user and r["uid"] == user["id"]}
    books = []
    for r, lib in shared_books(s, share):
        b = book_json(s, lib, user) if lib else dict(r.get("book") or {}, id=int(r["id"]), b_id=int(r["id"]),
                                                        book_type=r.get("type", ""))
        b["bookshelf"] = b["shelve"] = int(str(r.get("bookid")) in mine)
        books.append(b)
    return {"list": books, "count": len(books), "bookshelf_count": sum(b["bookshelf"] for b in books),
            "share_key": share["key"], "share_user": {"u_name": owner.get("nickname") or owner.get("username", ""),
                                                     "avatar": owner.get("avatar", "")}}


@module("novel_share_save", login=True)
def novel_share_save(s, p, user):
    """The chosen books of a share (ids as the app sends them: n_<id>, or b_<id> for a book_type
    "book") onto the user's shelf, in folder m_classid."""
    share = find_share(s, p)
    wanted = {i.split("_", 1)[-1] for i in ids_of(p, "ids")}
    if not wanted:
        raise Fail(0, "请选择要保存的书")
    saved, now = 0, int(time.time())
    for r, lib in shared_books(s, share):
        if (str(lib["id"]) if lib else str(r["id"])) not in wanted:
            continue
        if any(x["uid"] == user["id"] and str(x.get("bookid")) == str(r.get("bookid")) for x in s.table("shelf")):
            continue
        row = {k: v for k, v in r.items() if k not in ("id", "uid", "over", "m_classid", "dateline", "last_time")}
        row.update(id=s.next_id("shelf"), uid=user["id"], over=0, m_classid=num(p, "m_classid"), dateline=now, last_time=now)
        s.table("shelf").append(row)
        saved += 1
    s.save()
    return {"count": saved}
