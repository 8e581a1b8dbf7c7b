#!/usr/bin/env python3
"""Stand-in for the csdsvc web service, which can't be had here.

A small HTTP server on 127.0.0.1 that answers the GET calls the app makes under
/csdsvc/csdsvc.svc/. Users, their dealers and schedule, and earlier visits and meetings come
from data.json beside this file; visits, meetings and issues made through the app are kept in
memory. Every reply is computed from that state and the request.

Usage: csdsvc.py [port]   (port 0 or none: any free port). The first line printed is the port.
"""
import datetime
import itertools
import json
import os
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import unquote

PREFIX = "/csdsvc/csdsvc.svc/"
with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json")) as f:
    DATA = json.load(f)
USERS = DATA["users"]
ids = itertools.count(1)
lock = threading.Lock()


def today():
    return datetime.date.today()


def with_ids(record):
    days_ago = record.pop("days_ago")
    return dict(record, id=str(next(ids)), date=today() - datetime.timedelta(days=days_ago),
                issues=[dict(i, id=str(next(ids))) for i in record["issues"]])


visits = [with_ids(v) for v in DATA["visits"]]
meetings = [with_ids(m) for m in DATA["meetings"]]


def now():
    return datetime.datetime.now().strftime("%H:%M")


def home(serial):
    user = USERS.get(serial)
    if user is None:
        return [dict(UserName="Sorry! You are not a registered user.", UserDesignation="empty",
                     UserBranch="empty", UserDealerCode="empty", UserDealerName="empty",
                     UserBranches="empty")]
    dealers = list(user["dealers"].items())
    rows = []
    for i in range(max(len(dealers), len(user["branches"]), 1)):
        first = i == 0
        rows.append(dict(UserName=user["UserName"] if first else "empty",
                         UserDesignation=user["UserDesignation"] if first else "empty",
                         UserBranch=user["UserBranch"] if first else "empty",
                         UserDealerCode=dealers[i][0] if i < len(dealers) else "empty",
                         UserDealerName=dealers[i][1] if i < len(dealers) else "empty",
                         UserBranches=user["branches"][i] if i < len(user["branches"]) else "empty"))
    return rows


def todays(records, serial, dealer=None):
    return next((r for r in records if r["serial"] == serial and r.get("dealer") == dealer
                 and r["date"] == today()), None)


def state(record, *details):
    """'In' with no record today, 'in>-' while it is open, else every field joined by '>'."""
    if record is None:
        return "In"
    if record["out"] == "-":
        return record["in"] + ">-"
    return ">".join(record[k] for k in ("in", "out") + details)


def check_in_or_out(records, serial, dealer, details):
    """Opens today's record, or closes the open one with the details; replies the time."""
    if serial not in USERS:
        return "Sorry! You are not a registered user."
    record = todays(records, serial, dealer)
    if record is None:
        records.append(dict(id=str(next(ids)), serial=serial, dealer=dealer, date=today(),
                            issues=[], out="-", **{"in": now()}))
        return records[-1]["in"]
    if record["out"] != "-":
        return "Already closed today"
    record.update(details, out=now())
    return record["out"]


def issue_rows(records, serial, dealer, which, status, row):
    rows = []
    for r in records:
        if r["serial"] == serial and r.get("dealer") == dealer and (r["date"] == today()) == (which == "NEW"):
            rows += [row(r, i) for i in r["issues"] if i["status"].lower() == status.lower()]
    return rows


def visit_issue(v, i):
    return dict(DealerId=v["dealer"], IssueId=i["id"], VisitId=v["id"], IssueType=i["type"],
                IssueDescription=i["description"], IssueStatus=i["status"])


def meeting_issue(m, i):
    return dict(IssueId=i["id"], MeetingId=m["id"], IssueType=i["type"],
                IssueDescription=i["description"], IssueStatus=i["status"], DeadLine=i["deadline"])


def set_status(records, serial, record_id, issue_id, status):
    for r in records:
        if r["serial"] == serial and r["id"] == record_id:
            for i in r["issues"]:
                if i["id"] == issue_id:
                    i["status"] = status


def add_issue(records, serial, dealer, issue):
    record = todays(records, serial, dealer)
    if record is not None and record["out"] == "-":
        record["issues"].append(dict(issue, id=str(next(ids)), status="Pending"))


def report_date(text):
    month, day, year = (int(p) for p in text.split("-"))
    return datetime.date(year, month, day)


def report(serial, code, dates):
    user = USERS.get(serial, {"dealers": {}, "schedule": [], "UserName": serial})
    if code == "0":
        return [dict(ReportHead="Dealer Visits", ReportValue="1", SerialNumber="1"),
                dict(ReportHead="Visit Issues", ReportValue="2", SerialNumber="2")]
    if code == "3":
        columns, header = "Day>Dealer>Code", "Schedule of " + user["UserName"]
        rows = [(day, user["dealers"].get(dealer, dealer) + ">" + dealer) for day, dealer in user["schedule"]]
    else:
        start, end = (report_date(d) for d in dates.split(","))
        done = sorted((v for v in visits if v["serial"] == serial and start <= v["date"] <= end),
                      key=lambda v: (v["date"], v["in"]))
        name = lambda v: user["dealers"].get(v["dealer"], v["dealer"])
        header = " to ".join(dates.split(","))
        if code == "1":
            columns, header = "Dealer>Date>In>Out>Satisfied", "Dealer Visits " + header
            rows = [(name(v), "%s>%s>%s>%s" % (v["date"].strftime("%d/%b/%Y"), v["in"], v["out"],
                                                v.get("satisfied", ""))) for v in done]
        elif code == "2":
            columns, header = "Dealer>Type>Description>Status", "Visit Issues " + header
            rows = [(name(v), "%s>%s>%s" % (i["type"], i["description"], i["status"]))
                    for v in done for i in v["issues"]]
        else:
            columns, header, rows = "", "", []
    entries = [dict(ReportHead="Columns", ReportValue=columns, SerialNumber="0"),
               dict(ReportHead="Header", ReportValue=header, SerialNumber="-1")]
    return entries + [dict(ReportHead=head, ReportValue=value, SerialNumber=str(n))
                      for n, (head, value) in enumerate(rows, 1)]


def reply(cmd, *a):
    if cmd == "SRGCD":
        return today().strftime("%d/%b/%Y")
    if cmd == "SRGSBUDV":
        return state(todays(visits, a[0], a[1]), "person", "remarks", "satisfied", "number")
    if cmd == "SRASBUDV":
        details = dict(zip(("person", "remarks", "satisfied", "number"), a[4:8]))
        return check_in_or_out(visits, a[0], a[1], details)
    if cmd == "SRGSBUDVI":
        return issue_rows(visits, a[0], a[1], a[2], a[3], visit_issue)
    if cmd == "SRURSBUDVI":
        set_status(visits, a[0], a[3], a[4], a[5])
        return issue_rows(visits, a[0], a[1], "OLD", a[6], visit_issue)
    if cmd == "SRASBUDVI":
        add_issue(visits, a[0], a[1], dict(type=a[2], description=a[3]))
        return issue_rows(visits, a[0], a[1], "NEW", "Pending", visit_issue)
    if cmd == "SRGBM":
        return state(todays(meetings, a[0]), "chair")
    if cmd == "SRABM":
        return check_in_or_out(meetings, a[0], None, dict(chair=a[3]))
    if cmd == "SRGBMI":
        return issue_rows(meetings, a[0], None, a[1], a[2], meeting_issue)
    if cmd == "SRURBMI":
        set_status(meetings, a[0], a[2], a[3], a[4])
        return issue_rows(meetings, a[0], None, "OLD", a[5], meeting_issue)
    if cmd == "SRABMI":
        add_issue(meetings, a[0], None, dict(type=a[1], description=a[2], deadline=a[3]))
        return issue_rows(meetings, a[0], None, "NEW", "Pending", meeting_issue)
    if cmd == "SRGRep":
        return report(a[0], a[1], a[2])
    return home(cmd)


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        if not self.path.startswith(PREFIX):
            self.send_error(404)
            return
        parts = [unquote(p) for p in self.path[len(PREFIX):].split("/")]
        try:
            with lock:
                body = json.dumps(reply(*parts)).encode("utf-8")
        except (IndexError, ValueError):
            self.send_error(400)
            return
        self.send_response(200)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def log_message(self, *args):
        pass


if __name__ == "__main__":
    server = ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1]) if len(sys.argv) > 1 else 0), Handler)
    print(server.server_address[1], flush=True)
    server.serve_forever()
