# The stand-in server's modules of the pages area: bookmarks, link filter rules, the ad-keyword
# filter and link feedback. Loaded by server.py at start.
import json
import time

from server import Fail, module, num, text


def rows_of(s, name, user):
    return [r for r in s.table(name) if r.get("uid") == user["id"]]


# ---- bookmarks ----

@module("web_bookmark_sort", login=True)
def web_bookmark_sort(s, p, user):
    """sorts: a JSON list of {id, sort}; the user's bookmarks take those places."""
    try:
        sorts = json.loads(text(p, "sorts", "[]"))
    except ValueError:
        raise Fail(0, "sorts must be a JSON list")
    places = {str(x.get("id")): num(x, "sort") for x in sorts if isinstance(x, dict)}
    for r in rows_of(s, "bookmarks", user):
        if str(r["id"]) in places:
            r["sort"] = places[str(r["id"])]
    s.save()
    return None


# ---- link filter rules (the links of a page) ----

def link_rules(s, user):
    """The user's rules: a copy of the defaults (link_filter_defaults) until the user changes them."""
    row = next((r for r in rows_of(s, "link_filters", user)), None)
    if row is None:
        base = (s.table("link_filter_defaults") or [{}])[0]
        row = {"uid": user["id"], "filters": list(base.get("filters", [])), "reserves": list(base.get("reserves", [])),
               "general_chapter_link": base.get("general_chapter_link", 0), "hosts": {}}
        s.table("link_filters").append(row)
    return row


def rule_list(p, key="rules"):
    try:
        v = json.loads(text(p, key, "[]"))
    except ValueError:
        raise Fail(0, key + " must be a JSON list")
    if not isinstance(v, list):
        raise Fail(0, key + " must be a JSON list")
    return [str(x) for x in v]


@module("filter_link_list", login=True)
def filter_link_list(s, p, user):
    row = link_rules(s, user)
    user["filter"] = 1  # the user has used the filter: login answers say so from now on
    s.save()
    return {k: row[k] for k in ("filters", "reserves", "general_chapter_link")}


@module("filter_link_add", login=True)
def filter_link_add(s, p, user):
    """type filter|reserve: the rules replace the user's list of that kind."""
    kind = text(p, "type")
    if kind not in ("filter", "reserve"):
        raise Fail(0, "unknown type: " + kind)
    link_rules(s, user)[kind + "s"] = [r for r in dict.fromkeys(x.strip() for x in rule_list(p)) if r]
    s.save()
    return None


@module("filter_link_add_new", login=True)
def filter_link_add_new(s, p, user):
    """Link names added to the user's filters (type filter) or reserves, noted for their host."""
    kind, host = text(p, "type", "filter"), text(p, "host")
    if kind not in ("filter", "reserve"):
        raise Fail(0, "unknown type: " + kind)
    names = [r for r in (x.strip() for x in rule_list(p)) if r]
    if not names:
        raise Fail(0, "规则不能为空")
    row = link_rules(s, user)
    row[kind + "s"] += [n for n in names if n not in row[kind + "s"]]
    row["hosts"].setdefault(host, [])
    row["hosts"][host] += [n for n in names if n not in row["hosts"][host]]
    s.save()
    return None


@module("filter_link_reset", login=True)
def filter_link_reset(s, p, user):
    s.data["link_filters"] = [r for r in s.table("link_filters") if r.get("uid") != user["id"]]
    link_rules(s, user)
    s.save()
    return None


@module("filter_link_general", login=True)
def filter_link_general(s, p, user):
    link_rules(s, user)["general_chapter_link"] = 1 if num(p, "status") == 1 else 0
    s.save()
    return None


# ---- the ad-keyword filter of page text, per user and site (host) ----

def host_of(p):
    """The site's root domain; "" for a page of no site (a local book)."""
    return text(p, "host").strip()


def keyword_rows(s, user, host):
    return [r for r in rows_of(s, "block_keywords", user) if r.get("host") == host]


def keyword_json(r):
    return {k: r.get(k, d) for k, d in (("id", 0), ("keyword", ""), ("count", 0), ("select_count", 0),
                                        ("status", 1), ("add", 1), ("dateline", 0), ("type", ""))}


def block_setting(s, user, host):
    row = next((r for r in rows_of(s, "block_settings", user) if r["host"] == host), None)
    if row is None:
        row = {"uid": user["id"], "host": host, "open": 1, "recommend": 0}
        s.table("block_settings").append(row)
    return row


def own_keyword(s, p, user):
    row = next((r for r in rows_of(s, "block_keywords", user) if str(r["id"]) == text(p, "id")), None)
    if row is None:
        raise Fail(0, "规则不存在")
    return row


@module("block_keyword_list")
def block_keyword_list(s, p, user):
    """The user's rules for host, and the rules kept for every site (no user, host ""), with the user's
    switches for host (filtering on at first). A logged-out reader gets the common rules."""
    host = host_of(p)
    setting = block_setting(s, user, host) if user else {"open": 1, "recommend": 0}
    common = [r for r in s.table("block_keywords") if "uid" not in r and r.get("host", "") in ("", host)]
    return {"list": [keyword_json(r) for r in common + (keyword_rows(s, user, host) if user else [])],
            "status": setting["open"], "recommend_status": setting["recommend"]}


@module("block_keyword", login=True)
def block_keyword(s, p, user):
    """keywords (a JSON list) become the user's rules for host, kept (status 1); type "ai" marks found ones."""
    host, kind = host_of(p), text(p, "type")
    words = [w for w in dict.fromkeys(x.strip() for x in rule_list(p, "keywords")) if w]
    if not words:
        raise Fail(0, "关键词不能为空")
    have = {r["keyword"] for r in keyword_rows(s, user, host)}
    added = []
    for w in words:
        if w in have:
            continue
        row = {"id": int(s.next_id("block_keywords")), "uid": user["id"], "host": host, "keyword": w, "type": kind,
               "status": 1, "count": 0, "dateline": int(time.time())}
        s.table("block_keywords").append(row)
        added.append(keyword_json(row))
    s.save()
    return added


@module("block_keyword_select", login=True)
def block_keyword_select(s, p, user):
    """type select: status 1 keeps the rule in force, 0 leaves it off; type del: the rule is deleted."""
    row, kind = own_keyword(s, p, user), text(p, "type")
    if kind == "del":
        s.table("block_keywords").remove(row)
    elif kind == "select":
        row["status"] = 1 if num(p, "status") == 1 else 0
    else:
        raise Fail(0, "unknown type: " + kind)
    s.save()
    return None


@module("block_keyword_update", login=True)
def block_keyword_update(s, p, user):
    row, word = own_keyword(s, p, user), text(p, "keyword").strip()
    if not word:
        raise Fail(0, "关键词不能为空")
    row["keyword"] = word
    s.save()
    return keyword_json(row)


@module("block_keyword_count", login=True)
def block_keyword_count(s, p, user):
    """The reader removed the rule's keyword once more from a page."""
    row = own_keyword(s, p, user)
    row["count"] = row.get("count", 0) + 1
    s.save()
    return {"count": row["count"]}


@module("block_keyword_clear", login=True)
def block_keyword_clear(s, p, user):
    host = host_of(p)
    s.data["block_keywords"] = [r for r in s.table("block_keywords") if r.get("uid") != user["id"] or r.get("host") != host]
    s.save()
    return None


@module("block_status", login=True)
def block_status(s, p, user):
    """type open: filtering of the site on (1) or off (0); type recommend: adding recommended rules."""
    kind = text(p, "type")
    if kind not in ("open", "recommend"):
        raise Fail(0, "unknown type: " + kind)
    block_setting(s, user, host_of(p))[kind] = 1 if num(p, "status") == 1 else 0
    s.save()
    return None


@module("block_keyword_hot", login=True)
def block_keyword_hot(s, p, user):
    """The keywords that other users keep for host, most chosen first; add 1 where the user has it too."""
    host = host_of(p)
    mine = {r["keyword"] for r in keyword_rows(s, user, host)}
    chosen, hits = {}, {}
    for r in s.table("block_keywords"):
        if r.get("host") == host and r.get("uid", user["id"]) != user["id"] and r.get("status", 1) == 1:
            chosen.setdefault(r["keyword"], set()).add(r.get("uid"))
            hits[r["keyword"]] = hits.get(r["keyword"], 0) + r.get("count", 0)
    words = sorted(chosen, key=lambda w: (-len(chosen[w]), w))
    return [{"id": i + 1, "keyword": w, "select_count": len(chosen[w]), "count": hits[w], "status": 0,
             "add": int(w in mine), "dateline": 0, "type": ""} for i, w in enumerate(words)]


@module("novel_block_keyword", login=True)
def novel_block_keyword(s, p, user):
    """The ad keywords found in text: the known ones (ad_keywords, and any user's rules for host) that it holds."""
    host, body = host_of(p), text(p, "text")
    known = [r["keyword"] for r in s.table("ad_keywords")] + \
            [r["keyword"] for r in s.table("block_keywords") if r.get("host") == host]
    mine = {r["keyword"] for r in keyword_rows(s, user, host)}
    return {"keyword": [w for w in dict.fromkeys(known) if w and w in body and w not in mine]}


# ---- feedback ----

@module("link_feedback")
def link_feedback(s, p, user):
    link = text(p, "link").strip()
    if not link:
        raise Fail(0, "链接不能为空")
    s.table("feedback").append({"id": s.next_id("feedback"), "uid": user["id"] if user else "", "link": link,
                                "remark": text(p, "remark"), "time": int(time.time())})
    s.save()
    return None
