# The library's search (the Books tab's search screen): hot words, the searcher's history, autocomplete
# and results over the store's library_books. History belongs to the logged-in user, else to the device.
# Also a library book's details (novel_info).
import time

from server import module, Fail, text, num, page, book_json, ranked_books, in_words


def owner(p, user):
    return user["id"] if user else "device:" + text(p, "open_udid")


def history_rows(s, p, user):
    return [r for r in s.table("search_history") if r["owner"] == owner(p, user)]


@module("novel_hot_search")
def novel_hot_search(s, p, user):
    """The most searched books; a result tapped after a search (novel_search_statistics) counts too."""
    clicks = lambda b: sum(1 for e in s.table("events")
                           if e.get("kind") == "search_click" and e.get("bookid") == str(b["id"]))
    books = sorted(s.table("library_books"), key=lambda b: -(b.get("searches", 0) + clicks(b)))
    return [book_json(s, b, user) for b in books[:10]]


@module("novel_search_history")
def novel_search_history(s, p, user):
    rows = sorted(history_rows(s, p, user), key=lambda r: -r["time"])
    return {"history_list": [{"keyword": r["keyword"], "id": r["id"]} for r in rows[:10]]}


@module("novel_search_history_delete")
def novel_search_history_delete(s, p, user):
    """id 0 clears the whole history; another id deletes that one entry of the searcher's."""
    hid, mine = text(p, "id"), history_rows(s, p, user)
    gone = [r for r in mine if hid == "0" or r["id"] == hid]
    if not gone:
        raise Fail(0, "记录不存在")
    s.data["search_history"] = [r for r in s.table("search_history") if r not in gone]
    s.save()
    return {"deleted": len(gone)}


def matches(b, keyword):
    return keyword in b["name"] or keyword in b.get("author", "")


@module("novel_library_search_autocomplete")
def novel_library_search_autocomplete(s, p, user):
    keyword, out = text(p, "name").strip(), []
    for b in ranked_books(s, "hits") if keyword else []:
        for word in (b["name"], b.get("author", "")):
            if keyword in word and word not in out:
                out.append(word)
    return out[:10]


@module("novel_library_search")
def novel_library_search(s, p, user):
    """Books whose name or author holds `name`, filtered as the category lists are; the first page
    of a search joins the searcher's history. An empty name finds nothing."""
    keyword, state, span = text(p, "name").strip(), text(p, "state"), text(p, "word_count")
    if not keyword:
        return []
    if num(p, "page", 1) == 1:
        rows = s.table("search_history")
        rows[:] = [r for r in rows if not (r["owner"] == owner(p, user) and r["keyword"] == keyword)]
        rows.append({"id": s.next_id("search_history"), "owner": owner(p, user), "keyword": keyword,
                     "time": time.time()})
        s.save()
    kind = {"new": "new", "words": "words"}.get(text(p, "sort"), "hits")
    found = [b for b in ranked_books(s, kind) if matches(b, keyword)
             and (not state or str(b.get("state")) == state) and in_words(b.get("words", 0), span)]
    return [book_json(s, b, user) for b in page(found, p)]


@module("novel_info")
def novel_info(s, p, user):
    """A library book's details (the novelinfo deep link's book)."""
    book = next((b for b in s.table("library_books") if str(b["id"]) == text(p, "bookid")), None)
    if book is None:
        raise Fail(0, "书籍不存在")
    return {"info": book_json(s, book, user)}
