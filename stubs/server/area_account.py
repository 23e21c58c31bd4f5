# The account, settings and background modules of the stand-in server (jobs 75-89): password mail and
# the device check, profile edits, account deletion, and the telemetry posts, kept in the store.
import time

from server import Fail, module, route, save_file, session, text, num


@module("change_password")
def change_password(s, p, user):
    """With a user name or mail: the mail to reset the password is noted as sent. With both blank (the
    login screen's device check): the login of the user whose device this is, else a failure."""
    name, mail = text(p, "username").strip(), text(p, "email").strip()
    if not name and not mail:
        dev = next((d for d in s.table("devices") if d["id"] == text(p, "open_udid") and d.get("uid")), None)
        u = dev and next((u for u in s.table("users") if u["id"] == dev["uid"]), None)
        if u is None:
            raise Fail(0, "设备未注册")
        return session(s, u, p)
    u = next((u for u in s.table("users") if (name and u["username"] == name) or (mail and u.get("email") == mail)), None)
    if u is None:
        raise Fail(0, "用户不存在")
    s.table("mails").append({"uid": u["id"], "to": u.get("email", ""), "kind": "password", "time": int(time.time())})
    s.save()
    return {"email": u.get("email", "")}


@route("/forget_password")
def forget_password_page(s, path, query):
    """The web page that the forgotten-password screen opens (online config forget_password_url)."""
    return "text/html; charset=utf-8", ("<html><body><h3>找回密码</h3><form method='post' action='/'>"
                                        "<input type='hidden' name='module' value='change_password'>"
                                        "<input name='email' placeholder='邮箱'><button>发送</button>"
                                        "</form></body></html>").encode("utf-8")


@module("user_edit", login=True)
def user_edit(s, p, user):
    """type update: the password, when the old one matches; type upload: the avatar picture."""
    if text(p, "type") == "upload":
        name, data = p.get("_files", {}).get("avatar", (None, b""))
        if not data:
            raise Fail(0, "请选择图片")
        user["avatar"] = save_file(s, p, name, data)
        s.save()
        return {"avatar": user["avatar"]}
    if user.get("password") != text(p, "oldpw"):
        raise Fail(0, "旧密码错误")
    if not text(p, "newpw"):
        raise Fail(0, "新密码为空")
    user["password"] = text(p, "newpw")
    s.save()
    return {"uid": user["id"]}


@module("delete_account", login=True)
def delete_account(s, p, user):
    """The user, their sessions and their devices' link to them are gone; a mail tells them so."""
    s.data["users"] = [u for u in s.table("users") if u["id"] != user["id"]]
    s.data["tokens"] = {k: v for k, v in s.data.get("tokens", {}).items() if v != user["id"]}
    for d in s.table("devices"):
        if d.get("uid") == user["id"]:
            d.pop("uid")
    s.table("mails").append({"uid": user["id"], "to": user.get("email", ""), "kind": "deleted", "time": int(time.time())})
    s.save()
    return {"uid": user["id"]}


def event(s, p, user, kind, **fields):
    row = dict(kind=kind, uid=user and user["id"], device=text(p, "open_udid"), time=int(time.time()), **fields)
    s.table("events").append(row)
    s.save()
    return row


@module("source_read_time")
def source_read_time(s, p, user):
    return event(s, p, user, "read_time", sourceid=text(p, "sourceid"), seconds=num(p, "seconds"))


@module("web_source_status")
def web_source_status(s, p, user):
    return event(s, p, user, "source_status", sourceid=text(p, "sourceid"), status=num(p, "code"))


@module("novel_search_statistics")
def novel_search_statistics(s, p, user):
    return event(s, p, user, "search_click", bookid=text(p, "bookid"))


@module("request_app")
def request_app(s, p, user):
    return event(s, p, user, "app_open", request_id=text(p, "request_id"))
