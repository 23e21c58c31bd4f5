# The book-sourcing modules of the stand-in server (jobs 26-32): a page read as a book, new books and
# their covers, a book's sources (the chapter-list links of sites) with the user's binds, link choices
# and reading history, and the sites' pages themselves (GET /site/), which the app fetches and probes.
# A link stored as a path ("/site/1/101/") is given to the app at this server's own address.
import re
import struct
import time
import zlib
from html.parser import HTMLParser
from urllib.parse import urljoin, urlparse

from server import Fail, absolute, book_json, module, num, route, save_file, text

CHAPTER = re.compile(r"^\s*(第[0-9零一二三四五六七八九十百千万]+[章节回卷]|chapter\s*\d+|\d+[.、])", re.I)


def find_book(s, bookid):
    return next((b for t in ("library_books", "web_books") for b in s.table(t) if str(b["id"]) == str(bookid)), None)


def new_book_id(s):
    return max([int(b["id"]) for t in ("library_books", "web_books") for b in s.table(t)], default=1000) + 1


def shelf_row(s, user, bookid):
    return next((r for r in s.table("shelf") if r["uid"] == user["id"] and str(r.get("bookid")) == str(bookid)), None)


def shelf_item(s, row, user):
    item = {k: v for k, v in row.items() if k not in ("uid", "last_time")}
    book = find_book(s, row.get("bookid"))
    if book is not None:
        item["book"] = book_json(s, book, user)
    return item


def site(url):
    """All sites here share one host (127.0.0.1), so a site is told by its host and first two path parts."""
    u = urlparse(url)
    return u.netloc + "/".join(u.path.split("/")[:3])


def links_of(s, bookid, sourceid=None):
    return [l for l in s.table("source_links") if str(l["bookid"]) == str(bookid)
            and (sourceid is None or str(l["sourceid"]) == str(sourceid))]


def chosen_link(s, user, link):
    """The link of the same source that the user chose for this book (novel_source_url_edit), else this one."""
    choice = user and next((c for c in s.table("link_choices") if c["uid"] == user["id"] and
                            str(c["bookid"]) == str(link["bookid"]) and str(c["sourceid"]) == str(link["sourceid"])), None)
    return next((l for l in s.table("source_links") if choice and str(l["id"]) == str(choice["link"])), link)


def last_read(s, user, bookid, sourceid=None):
    """The page of the book (of that source) that the user read last, as the reader's novel_view_history keeps it."""
    rows = [h for h in s.table("source_history") if user and h["uid"] == user["id"] and str(h["bookid"]) == str(bookid)
            and (sourceid is None or str(h["sourceid"]) == str(sourceid))]
    return max(rows, key=lambda h: h["time"], default=None)


def source_json(s, p, user, link, bind=None):
    shown = chosen_link(s, user, link)
    row = user and shelf_row(s, user, link["bookid"])
    hist, latest = last_read(s, user, link["bookid"], link["sourceid"]), last_read(s, user, link["bookid"])
    binds = [b for b in s.table("source_binds") if str(b["bookid"]) == str(link["bookid"])]
    return {"id": str(shown["id"]), "sourceid": str(link["sourceid"]), "source_name": link.get("source_name", ""),
            "title": shown.get("title", ""), "chapter_url": absolute(p, shown["chapter_url"]),
            "host": urlparse(absolute(p, shown["chapter_url"])).netloc, "new_chapter": shown.get("new_chapter", ""),
            "new_time": shown.get("new_time", 0), "status": shown.get("status", 1), "dateline": shown.get("dateline", 0),
            "sort": len(links_of(s, link["bookid"], link["sourceid"])),
            "more_link": int(len(links_of(s, link["bookid"], link["sourceid"])) > 1),
            "copyright": link.get("copyright", 0), "public": link.get("public", 0), "genuine": link.get("genuine", 0),
            "ratio": int(100 * sum(str(b["link"]) == str(link["id"]) for b in binds) / len(binds)) if binds else 0,
            "bind_id": bind and str(bind["id"]), "history_link": hist["url"] if hist else "",
            "finally_read": int(bool(latest) and str(latest["sourceid"]) == str(link["sourceid"])),
            "selected": int(bool(row) and str(row.get("web_id")) == str(shown["id"])), "select": False}


# ---- a page as a book ----

class Page(HTMLParser):
    """The links (text, href), metas, title and first h1 of a page."""

    def __init__(self, html):
        super().__init__()
        self.links, self.metas, self.title, self.h1, self._in, self._href = [], {}, "", "", None, None
        self.feed(html or "")

    def handle_starttag(self, tag, attrs):
        a = dict(attrs)
        if tag == "a":
            self._href, self._text = a.get("href"), ""
        elif tag == "meta" and a.get("content"):
            self.metas[a.get("property") or a.get("name") or ""] = a["content"]
        self._in = tag

    def handle_data(self, data):
        if self._href is not None:
            self._text += data
        elif self._in == "title":
            self.title += data
        elif self._in == "h1" and not self.h1:
            self.h1 = data.strip()

    def handle_endtag(self, tag):
        if tag == "a" and self._href is not None:
            self.links.append((self._text.strip(), self._href))
            self._href = None
        self._in = None


def page_chapters(url, html):
    return [{"name": t, "link": urljoin(url, h)} for t, h in Page(html).links if CHAPTER.match(t)]


@module("novel_get_chapters")
def novel_get_chapters(s, p, user):
    return {"chapters": page_chapters(text(p, "url"), text(p, "html"))}


@module("novel_get_chapters_ai")
def novel_get_chapters_ai(s, p, user):
    return {"chapters": page_chapters(text(p, "url"), text(p, "html"))}


@module("novel_get_info")
def novel_get_info(s, p, user):
    page = Page(text(p, "html"))
    m = page.metas
    return {"title": m.get("og:novel:book_name") or page.h1 or page.title.strip(),
            "author": m.get("og:novel:author", ""), "cover": urljoin(text(p, "url"), m.get("og:image", ""))}


@module("novel_info_regular")
def novel_info_regular(s, p, user):
    rule = next((r for r in s.table("book_regex") if r["host"] == text(p, "host")), {})
    return {k: rule.get(k, []) for k in ("title", "author", "cover")}


# ---- finding and adding books ----

def search_json(s, b, user, ratio=0.0):
    on = int(bool(user) and shelf_row(s, user, b["id"]) is not None)
    return {"id": str(b["id"]), "name": b["name"], "author": b.get("author", ""), "desc": b.get("desc", ""),
            "cover": b.get("cover", ""), "type": b.get("book_type", "1"), "bookshelf": on, "ratio": ratio}


def search(s, name, author=""):
    name, author = name.strip(), author.strip()
    return [b for t in ("library_books", "web_books") for b in s.table(t)
            if name and name in b["name"] and (not author or author == b.get("author", ""))]


@module("novel_search")
def novel_search(s, p, user):
    return [search_json(s, b, user) for b in search(s, text(p, "name"), text(p, "author"))]


@module("novel_search_api")
def novel_search_api(s, p, user):
    return [search_json(s, b, user) for b in search(s, text(p, "name"))]


@module("novel_url_getbook")
def novel_url_getbook(s, p, user):
    """The books that have a source on the page's site, with the share of the site's binds each has."""
    at = site(text(p, "url"))
    links = [l for l in s.table("source_links") if site(absolute(p, l["chapter_url"])) == at]
    binds = [b for b in s.table("source_binds") if any(str(b["link"]) == str(l["id"]) for l in links)]
    out = []
    for bookid in dict.fromkeys(str(l["bookid"]) for l in links):
        book, n = find_book(s, bookid), sum(str(b["bookid"]) == bookid for b in binds)
        if book is not None:
            out.append(search_json(s, book, user, round(100.0 * n / len(binds), 1) if binds else 0.0))
    return out


def add_link(s, p, bookid, url, title):
    link = next((l for l in links_of(s, bookid) if absolute(p, l["chapter_url"]) == url), None)
    if link is None:
        same = next((l for l in s.table("source_links") if site(l["chapter_url"]) == site(url)), None)
        sourceid = same["sourceid"] if same else str(max([int(l["sourceid"]) for l in s.table("source_links")], default=0) + 1)
        link = {"id": s.next_id("source_links"), "bookid": str(bookid), "sourceid": str(sourceid),
                "source_name": same["source_name"] if same else urlparse(url).netloc, "chapter_url": url, "title": title,
                "status": 1, "dateline": int(time.time())}
        s.table("source_links").append(link)
    return link


def bind(s, user, bookid, linkid):
    b = next((b for b in s.table("source_binds") if b["uid"] == user["id"] and str(b["link"]) == str(linkid)), None)
    if b is None:
        b = {"id": s.next_id("source_binds"), "uid": user["id"], "bookid": str(bookid), "link": str(linkid)}
        s.table("source_binds").append(b)
    return b


def put_on_shelf(s, p, user, bookid, link=None):
    row = shelf_row(s, user, bookid)
    if row is None:
        now = int(time.time())
        row = {"id": s.next_id("shelf"), "uid": user["id"], "bookid": str(bookid), "type": "web", "from": "network",
               "over": 0, "m_classid": 0, "display_order": 0, "book_type": "1", "dateline": now, "last_time": now}
        s.table("shelf").append(row)
    if link is not None:
        url = absolute(p, link["chapter_url"])
        row.update(sourceid=link["sourceid"], web_id=link["id"], web_url=url, chapter_url=url)
    return row


@module("novel_add", login=True)
def novel_add(s, p, user):
    """The page (url) as a source of a book: the book named by bookid, else the one of that name and
    author, else a new book (with the uploaded cover); the user binds the source and shelves the book.
    A page of a site with known chapter lists of the book, not one of them, gets code 2 and those lists,
    unless it was picked (select 1)."""
    name, author, url = text(p, "name").strip(), text(p, "author").strip(), text(p, "url")
    if not url:
        raise Fail(0, "链接不能为空")
    if text(p, "bookid"):
        book = find_book(s, text(p, "bookid"))
        if book is None:
            raise Fail(0, "书籍不存在")
        known = [l for l in links_of(s, book["id"]) if site(absolute(p, l["chapter_url"])) == site(url)]
        if num(p, "select") == 0 and known and all(absolute(p, l["chapter_url"]) != url for l in known):
            # A page of a site whose chapter lists of this book are known: the user picks one of them.
            raise Fail(2, "请选择要添加的链接", [{"url": absolute(p, l["chapter_url"]), "title": l.get("title", ""),
                                           "source_name": l.get("source_name", ""), "new_chapter": l.get("new_chapter", ""),
                                           "new_time": l.get("new_time", 0), "dateline": l.get("dateline", 0),
                                           "status": l.get("status", 1), "sort": len(known)} for l in known])
    else:
        if not name or not author:
            raise Fail(0, "书名和作者不能为空")
        book = next((b for b in search(s, name, author) if b["name"] == name), None)
        if book is None:
            book = {"id": new_book_id(s), "name": name, "author": author, "cover": "", "desc": "",
                    "uid": user["id"], "dateline": int(time.time())}
            s.table("web_books").append(book)
    cover = p.get("_files", {}).get("cover")
    if cover and cover[1]:
        book["cover"] = save_file(s, p, cover[0], cover[1])
        s.table("covers").append({"id": s.next_id("covers"), "bookid": str(book["id"]), "img": book["cover"], "uid": user["id"]})
    link = add_link(s, p, book["id"], url, text(p, "link_title"))
    bind(s, user, book["id"], link["id"])
    row = put_on_shelf(s, p, user, book["id"], link)
    s.save()
    return dict(shelf_item(s, row, user), bookid=int(book["id"]))


@module("novel_source_rebind", login=True)
def novel_source_rebind(s, p, user):
    """The user's shelf entry and source binds of book bid go over to book to_bid."""
    if find_book(s, text(p, "to_bid")) is None:
        raise Fail(0, "书籍不存在")
    row = shelf_row(s, user, text(p, "bid"))
    if row is None:
        raise Fail(-1, "书架中没有这本书")
    old = shelf_row(s, user, text(p, "to_bid"))
    if old is not None and old is not row:
        s.table("shelf").remove(old)
    row["bookid"] = text(p, "to_bid")
    for b in s.table("source_binds"):
        if b["uid"] == user["id"] and str(b["bookid"]) == text(p, "bid"):
            b["bookid"] = text(p, "to_bid")
            link = next((l for l in s.table("source_links") if str(l["id"]) == str(b["link"])), None)
            if link is not None:
                link["bookid"] = text(p, "to_bid")
    s.save()
    return shelf_item(s, row, user)


# ---- the shelf entry and the sources of a book ----

@module("novel_shelf_info", login=True)
def novel_shelf_info(s, p, user):
    row = shelf_row(s, user, text(p, "bookid"))
    if row is None:
        raise Fail(-1, "书架中没有这本书")
    return shelf_item(s, row, user)


@module("novel_add_bookshelf", login=True)
def novel_add_bookshelf(s, p, user):
    if find_book(s, text(p, "bookid")) is None:
        raise Fail(0, "书籍不存在")
    put_on_shelf(s, p, user, text(p, "bookid"))
    s.save()
    return None


@module("novel_web_source_v2")
def novel_web_source_v2(s, p, user):
    """bind_list: the sources that the user bound to the book; list: its other sources, one a site."""
    bookid = text(p, "bookid")
    binds = [b for b in s.table("source_binds") if user and b["uid"] == user["id"] and str(b["bookid"]) == bookid]
    bound = {str(b["link"]): b for b in binds}
    bind_list = [source_json(s, p, user, l, bound[str(l["id"])]) for l in links_of(s, bookid) if str(l["id"]) in bound]
    sites = {str(l["sourceid"]) for l in links_of(s, bookid) if str(l["id"]) in bound}
    rest = [l for l in links_of(s, bookid) if str(l["sourceid"]) not in sites]
    firsts = {}
    for l in rest:
        firsts.setdefault(str(l["sourceid"]), l)
    return {"bind_list": bind_list, "list": [dict(source_json(s, p, user, l), recommendSource=True) for l in firsts.values()]}


@module("user_bind_novel_source", login=True)
def user_bind_novel_source(s, p, user):
    """type add: the user binds source link sid to the book; type del: the bind id (or that of sid) goes."""
    if text(p, "type") == "add":
        link = next((l for l in s.table("source_links") if str(l["id"]) == text(p, "sid")), None)
        if link is None:
            raise Fail(0, "源不存在")
        b = bind(s, user, text(p, "bookid") or link["bookid"], link["id"])
    else:
        b = next((b for b in s.table("source_binds") if b["uid"] == user["id"] and
                  (str(b["id"]) == text(p, "id") or str(b["link"]) == text(p, "sid"))), None)
        if b is None:
            raise Fail(0, "没有绑定该源")
        s.table("source_binds").remove(b)
    s.save()
    return {"id": str(b["id"])}


@module("novel_bookshelf_source", login=True)
def novel_bookshelf_source(s, p, user):
    """The source (link web_id) that the user reads the book from, kept on the shelf entry."""
    link = next((l for l in s.table("source_links") if str(l["id"]) == text(p, "web_id")), None)
    if link is None:
        raise Fail(0, "源不存在")
    row = shelf_row(s, user, text(p, "bookid"))
    if row is not None:
        url = absolute(p, link["chapter_url"])
        row.update(sourceid=link["sourceid"], web_id=link["id"], web_url=url, chapter_url=url)
        s.save()
    return {}


@module("novel_source_list", login=True)
def novel_source_list(s, p, user):
    """All chapter-list links of one source of the book."""
    return [dict(source_json(s, p, None, l), id=str(l["id"]), chapter_url=absolute(p, l["chapter_url"]),
                 title=l.get("title", ""), new_chapter=l.get("new_chapter", ""))
            for l in links_of(s, text(p, "bookid"), text(p, "sourceid"))]


@module("novel_source_url_edit", login=True)
def novel_source_url_edit(s, p, user):
    """The link sid becomes the one that the user's source shows for this book."""
    link = next((l for l in links_of(s, text(p, "bookid")) if str(l["id"]) == text(p, "sid")), None)
    if link is None:
        raise Fail(0, "链接不存在")
    rows = s.table("link_choices")
    rows[:] = [c for c in rows if not (c["uid"] == user["id"] and c["bookid"] == str(link["bookid"])
                                       and c["sourceid"] == str(link["sourceid"]))]
    rows.append({"uid": user["id"], "bookid": str(link["bookid"]), "sourceid": str(link["sourceid"]), "link": str(link["id"])})
    s.save()
    return {}


# ---- covers ----

def cover_book(s, p, user):
    """type novel: bookid names the book; another type: it names the user's shelf entry."""
    if text(p, "type", "novel") == "novel":
        return find_book(s, text(p, "bookid"))
    row = next((r for r in s.table("shelf") if user and r["uid"] == user["id"] and str(r["id"]) == text(p, "bookid")), None)
    return row and find_book(s, row["bookid"])


@module("novel_cover_list", login=True)
def novel_cover_list(s, p, user):
    book = cover_book(s, p, user)
    if book is None:
        raise Fail(0, "书籍不存在")
    covers = [c for c in s.table("covers") if c["bookid"] == str(book["id"])]
    picks = [c for c in s.table("cover_choices") if c["bookid"] == str(book["id"])]
    return [{"id": c["id"], "img": absolute(p, c["img"]), "select": absolute(p, c["img"]) == book.get("cover"),
             "ratio": int(100 * sum(x["cid"] == c["id"] for x in picks) / len(picks)) if picks else 0} for c in covers]


@module("novel_cover_select", login=True)
def novel_cover_select(s, p, user):
    book = cover_book(s, p, user)
    cover = next((c for c in s.table("covers") if book and c["bookid"] == str(book["id"]) and c["id"] == text(p, "cid")), None)
    if cover is None:
        raise Fail(0, "封面不存在")
    rows = s.table("cover_choices")
    rows[:] = [c for c in rows if not (c["uid"] == user["id"] and c["bookid"] == cover["bookid"])]
    rows.append({"uid": user["id"], "bookid": cover["bookid"], "cid": cover["id"]})
    book["cover"] = absolute(p, cover["img"])
    s.save()
    return {}


@module("novel_cover", login=True)
def novel_cover(s, p, user):
    book, part = cover_book(s, p, user), p.get("_files", {}).get("cover")
    if book is None or not part or not part[1]:
        raise Fail(0, "上传失败")
    cover = {"id": s.next_id("covers"), "bookid": str(book["id"]), "img": save_file(s, p, part[0], part[1]), "uid": user["id"]}
    s.table("covers").append(cover)
    s.save()
    return {"img": cover["img"]}


# ---- the sites: a source's chapter list and its chapters, and plain cover pictures ----

def png(rgb, w=90, h=120):
    raw = b"".join(b"\0" + bytes(rgb) * w for _ in range(h))
    chunk = lambda t, d: struct.pack(">I", len(d)) + t + d + struct.pack(">I", zlib.crc32(t + d) & 0xffffffff)
    return b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0)) + \
        chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b"")


@route("/cover/")
def get_cover(s, path, query):
    """/cover/RRGGBB.png: a plain cover of that colour."""
    m = re.match(r"/cover/([0-9a-fA-F]{6})\.png$", path)
    return m and ("image/png", png(bytes.fromhex(m.group(1))))


@route("/site/")
def get_site(s, path, query):
    """/site/<link id>/ (and index_<k>.html, page k): the chapter list of a source link, 20 chapters a
    page with a page picker; /site/<link id>/<n>.html: chapter n, with links to the chapters beside it."""
    m = re.match(r"/site/(\d+)/(?:(\d+)\.html|index_(\d+)\.html)?$", path)
    link = m and next((l for l in s.table("source_links") if str(l["id"]) == m.group(1)), None)
    book = link and find_book(s, link["bookid"])
    if book is None:
        return None
    count, n, at = link.get("chapters", 12), m.group(2), int(m.group(3) or 1)
    pages = (count + 19) // 20
    if n is None and 1 <= at <= pages:
        items = "".join('<li><a href="%d.html">第%d章 %s之%d</a></li>' % (i, i, book["name"], i)
                        for i in range(20 * at - 19, min(count, 20 * at) + 1))
        picker = "" if pages < 2 else "<select>%s</select>" % "".join(
            '<option value="index_%d.html"%s>第%d页</option>' % (k, " selected" if k == at else "", k) for k in range(1, pages + 1))
        html = ('<html><head><title>%s章节目录</title><meta property="og:novel:book_name" content="%s">'
                '<meta property="og:novel:author" content="%s"></head><body><h1>%s</h1>%s<ul>%s</ul></body></html>'
                % (book["name"], book["name"], book.get("author", ""), book["name"], picker, items))
    elif n is not None and 1 <= int(n) <= count:
        body = "".join("<p>%s第%s章的第%d段。</p>" % (book["name"], n, i) for i in range(1, 6))
        nav = "".join('<a href="%d.html">%s</a>' % (i, word) for i, word in ((int(n) - 1, "上一章"), (int(n) + 1, "下一章")) if 1 <= i <= count)
        html = '<html><head><title>第%s章</title></head><body>%s<h1>第%s章</h1>%s</body></html>' % (n, nav, n, body)
    else:
        return None
    return "text/html; charset=utf-8", html.encode("utf-8")
