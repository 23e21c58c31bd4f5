# The shortcut modules of the stand-in server (jobs 65-74, 91): a user's shortcuts made, edited,
# styled, set, pinned, shared, deleted and copied from the community, kept in the store's
# "shortcuts" table; their share keys; the default link filter words; and the pages that the
# seed's shortcuts link to, served at /pages/.
import json
import secrets
import time

from server import Fail, module, num, page, route, shortcut_json, text


def own(s, p, user):
    """The user's shortcut of the request's id."""
    r = next((r for r in s.table("shortcuts") if str(r["id"]) == text(p, "id") and r["uid"] == user["id"]), None)
    if r is None:
        raise Fail(0, "快捷方式不存在")
    return r


def as_list(v):
    """A list that the app sends as JSON text; anything else is no list."""
    try:
        v = json.loads(v) if isinstance(v, str) else v
    except ValueError:
        raise Fail(0, "格式错误")
    if not isinstance(v, list):
        raise Fail(0, "格式错误")
    return [str(x) for x in v]


def fill(r, p):
    """The name, description, links and rules of a shortcut from the request's fields."""
    name = text(p, "name", r.get("name", "")).strip()
    if not name:
        raise Fail(0, "请输入名称")
    links = [l.strip() for l in as_list(p.get("links", r.get("links", []))) if l.strip()]
    if not links:
        raise Fail(0, "请添加链接")
    r.update(name=name, desc=text(p, "desc", r.get("desc", "")), links=links,
             key_rules=as_list(p.get("key_rules", r.get("key_rules", []))),
             link_rules=as_list(p.get("link_rules", r.get("link_rules", []))))
    if "filter_count" in p:
        r["filter_count"] = num(p, "filter_count")


def added(s, user, r):
    r.update(id=s.next_id("shortcuts"), uid=user["id"], dateline=int(time.time()), hot=0, share=0,
             sort=max((x.get("sort", 0) for x in s.table("shortcuts") if x["uid"] == user["id"]), default=0) + 1)
    s.table("shortcuts").append(r)
    s.save()
    return {"id": r["id"]}


@module("shortcut_add", login=True)
def shortcut_add(s, p, user):
    r = {"style": num(p, "style", 1), "color": text(p, "color")}
    fill(r, p)
    return added(s, user, r)


@module("shortcut_edit", login=True)
def shortcut_edit(s, p, user):
    fill(own(s, p, user), p)
    s.save()
    return {}


@module("shortcut_link_filter_add", login=True)
def shortcut_link_filter_add(s, p, user):
    fill(own(s, p, user), p)
    s.save()
    return {}


@module("shortcut_del", login=True)
def shortcut_del(s, p, user):
    s.table("shortcuts").remove(own(s, p, user))
    s.save()
    return {}


def setting(fields):
    """A module that sets the given store fields of one of the user's shortcuts from the request's."""
    def f(s, p, user):
        r = own(s, p, user)
        for field, key, is_num in fields:
            if key in p:
                r[field] = num(p, key) if is_num else text(p, key)
        s.save()
        return {}
    return f


module("shortcut_listen", login=True)(setting([("is_listen", "listen", True)]))
module("shortcut_share", login=True)(setting([("share", "share", True)]))
module("shortcut_style_edit", login=True)(setting([("color", "color", False), ("style", "style", True)]))
module("shortcut_setting", login=True)(setting([("skip_read", "skip_read", True), ("is_trans", "translate", True),
                                                ("lang", "lang", False)]))


@module("shortcut_sort", login=True)
def shortcut_sort(s, p, user):
    for item in json.loads(text(p, "sorts", "[]")):
        own(s, {"id": item.get("id")}, user)["sort"] = num(item, "sort")
    s.save()
    return {}


@module("shortcut_share_link", login=True)
def shortcut_share_link(s, p, user):
    """The deep link that opens the shortcut in the app (MainActivity, host share)."""
    r = own(s, p, user)
    r.setdefault("share_key", secrets.token_hex(6))
    s.save()
    return {"link": "ixmefen://share?shareid=" + r["share_key"]}


@module("shortcut_info")
def shortcut_info(s, p, user):
    r = next((r for r in s.table("shortcuts") if r.get("share_key") and r["share_key"] == text(p, "key")), None)
    if r is None:
        raise Fail(0, "分享已失效")
    return {"shortcut": shortcut_json(s, r, user, text(p, "_base"))}


@module("shortcut_search")
def shortcut_search(s, p, user):
    word = text(p, "keyword").strip()
    rows = [r for r in s.table("shortcuts") if r.get("share") == 1 and word and (word in r["name"] or word in r.get("desc", ""))]
    rows.sort(key=lambda r: -r.get("hot", 0))
    return {"shortcut_list": [shortcut_json(s, r, user, text(p, "_base")) for r in page(rows, p)], "total": len(rows)}


@module("shortcut_copy", login=True)
def shortcut_copy(s, p, user):
    """A shared shortcut (or one opened from a share link) copied into the user's list, once."""
    src = next((r for r in s.table("shortcuts") if str(r["id"]) == text(p, "id")), None)
    if src is None or not (src.get("share") == 1 or src.get("share_key") or src["uid"] == user["id"]):
        raise Fail(0, "快捷方式不存在")
    if any(r.get("copy_of") == src["id"] and r["uid"] == user["id"] for r in s.table("shortcuts")):
        raise Fail(0, "已添加过该快捷方式")
    src["hot"] = src.get("hot", 0) + 1
    keep = ("name", "desc", "links", "key_rules", "link_rules", "filter_count", "style", "color")
    return added(s, user, dict({k: src[k] for k in keep if k in src}, copy_of=src["id"]))


@module("shortcut_link_filter_default")
def shortcut_link_filter_default(s, p, user):
    """The link texts that a new shortcut leaves out unless the user picks other ones."""
    return s.data.get("shortcut_filters", {}).get("default", [])


@route("/pages/")
def shortcut_page(s, path, query):
    html = s.data.get("shortcut_pages", {}).get(path[len("/pages/"):])
    return None if html is None else ("text/html; charset=utf-8", html.encode("utf-8"))
