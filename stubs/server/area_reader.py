# The reader's modules of the stand-in server (jobs 25, 33-35, 50-52, 90): reading progress and the
# last chapter and source page read, a wrong chapter reported, the online fonts (their files served
# at /fonts/) and the translation of the reader's text. seed_reader.json keeps an ad keyword for
# every site, which area_pages' block_keyword_list gives the reader.
import os
import time
from urllib.parse import unquote_plus

from server import HERE, Raw, module, num, route, text


def shelf_row(s, user, p):
    """The user's shelf entry that the request names by shelf_id, else by bookid."""
    rows = [r for r in s.table("shelf") if r["uid"] == user["id"]]
    return (next((r for r in rows if text(p, "shelf_id") and str(r["id"]) == text(p, "shelf_id")), None)
            or next((r for r in rows if str(r.get("bookid")) == text(p, "bookid")), None))


@module("myself_bookmark", login=True)
def myself_bookmark(s, p, user):
    """type add: keeps the page reached (page_json), the percent (speed) and the state (over: 1
    reading, 2 finished) of a shelf book; type select: the kept progress as b_json."""
    rows = s.table("read_progress")
    mine = [r for r in rows if r["uid"] == user["id"] and r["bookid"] == text(p, "bookid")]
    if text(p, "type") != "add":
        return {"dataList": [{"bookid": r["bookid"], "b_json": r["b_json"], "speed": r["speed"], "over": r["over"]}
                             for r in mine]}
    row = mine[0] if mine else None
    if row is None:
        row = {"uid": user["id"], "bookid": text(p, "bookid")}
        rows.append(row)
    row.update(bookcode=text(p, "bookcode"), b_json=text(p, "page_json"), speed=text(p, "speed", "0"),
               over=num(p, "over", 1), time=int(time.time()))
    shelf = shelf_row(s, user, p)
    if shelf is not None:
        shelf.update(speed=row["speed"], over=row["over"], last_time=row["time"])
    s.save()
    return {"bookid": row["bookid"]}


@module("novel_view_record", login=True)
def novel_view_record(s, p, user):
    """The web chapter last read of a shelf book: the shelf answers it as chapter_url."""
    shelf = shelf_row(s, user, p)
    if shelf is None:
        return {}
    shelf.update(chapter_url=text(p, "url"), over=num(p, "over", 1), last_time=int(time.time()))
    s.save()
    return {"bookid": shelf.get("bookid"), "chapter_url": shelf["chapter_url"]}


@module("novel_view_history", login=True)
def novel_view_history(s, p, user):
    """The page of a book's source read last (one row a source, the newest last); the shelf entry
    follows it."""
    rows = s.table("source_history")
    rows[:] = [h for h in rows if not (h["uid"] == user["id"] and str(h["bookid"]) == text(p, "bookid")
                                       and str(h["sourceid"]) == text(p, "sourceid"))]
    rows.append({"uid": user["id"], "bookid": text(p, "bookid"), "sourceid": text(p, "sourceid"),
                 "url": text(p, "url"), "time": time.time()})
    shelf = shelf_row(s, user, p)
    if shelf is not None and text(p, "url"):
        shelf.update(sourceid=text(p, "sourceid") or shelf.get("sourceid"), chapter_url=text(p, "url"))
    s.save()
    return {}


@module("novel_chapter_submit")
def novel_chapter_submit(s, p, user):
    """A chapter that the reader reports as wrong, with the page's content."""
    rows = s.table("chapter_reports")
    rows.append({"id": str(len(rows) + 1), "chapter": text(p, "id"), "content": text(p, "content"),
                 "uid": user and user["id"], "time": int(time.time())})
    s.save()
    return {"id": rows[-1]["id"]}


@module("android_ttflist")
def android_ttflist(s, p, user):
    return [{"name": f["name"], "file": p["_base"] + "fonts/" + f["name"] + ".ttf"} for f in s.table("fonts")]


@route("/fonts/")
def font_file(s, path, query):
    name = unquote_plus(os.path.basename(path))
    file = os.path.join(HERE, "fonts", name)
    if not os.path.isfile(file):
        return None
    with open(file, "rb") as f:
        return "font/ttf", f.read()


def translate(s, p, engine):
    """Stand-in for the translation engines, which can't be had here: the text (URL-encoded by the
    app) comes back marked with the target language, in a plain-text reply as the app reads it."""
    content, to = unquote_plus(text(p, "content")), text(p, "to")
    s.table("translations").append({"engine": engine, "from": text(p, "from"), "to": to, "content": content})
    s.save()
    return Raw("[%s] %s" % (to, content))


@module("translate")
def translate_google(s, p, user):
    return translate(s, p, "google")


@module("translate_mac")
def translate_mac(s, p, user):
    return translate(s, p, "mac")
