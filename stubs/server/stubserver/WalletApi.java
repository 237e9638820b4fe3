/*
 * Binds each wallet path to a handler in register, and every handler reads the signed-in user from
 * the request and reads or changes the shared State. Binding a credit card takes two calls in
 * order: cardCode parks the card as pending, and bindCard moves it to the bound cards only when
 * the bankToken, the card number and the SMS code all match. No code here marks a WeChat prepay
 * recharge as paid, so rechargeResult reports 0 for it and rechargeDetail answers code 1. A
 * stored-value card recharge, by contrast, is credited to the balance at once.
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import stubserver.StubServer.Auth;

/**
 * Part of the stub server that replaces the app's backend, which can't be had here.
 * The wallet endpoints: balance and recharge (WeChat prepay stays unpaid, stored-value cards
 * credit the balance), consumption/recharge/gift records, the credit card (SMS code printed on
 * the console), coupons, invoices, invitations, ride preferences and the driver blacklist.
 * State in State.wallet (WalletState), State.User.balance and State.blockedDrivers.
 */
final class WalletApi {

    /** Bonus on a recharge of at least this much: a tenth of it. */
    static final int GIFT_FROM = 500;
    static final int INVITE_REWARD = 10;

    private WalletApi() {
    }

    static void register(StubServer s) {
        s.api("/passenger/accountV40", Auth.REQUIRED, WalletApi::account);
        s.api("/rechargeSwitch", Auth.REQUIRED, WalletApi::rechargeSwitch);
        s.api("/passenger/getPaymentType", Auth.REQUIRED, WalletApi::paymentType);
        s.api("/passenger/ammount/queryRechargeMarkedWords", Auth.REQUIRED, WalletApi::markedWords);
        s.route("/car-rest/recharge/wechat/prepay", Auth.REQUIRED, WalletApi::wechatPrepay);
        s.api("/passenger/ammount/queryRechargeResult", Auth.REQUIRED, WalletApi::rechargeResult);
        s.api("/passenger/ammount/queryRechargeResultDetail", Auth.REQUIRED, WalletApi::rechargeDetail);
        s.api("/passenger/batchRechargeCard/recharge", Auth.REQUIRED, WalletApi::cardRecharge);
        s.api("/passenger/ammount/queryConsumeDetail", Auth.REQUIRED, WalletApi::consumeRecords);
        s.api("/passenger/ammount/queryRechargeDetail", Auth.REQUIRED, WalletApi::rechargeRecords);
        s.api("/passenger/ammount/queryDonateDetail", Auth.REQUIRED, WalletApi::giftRecords);

        s.api("/passenger/getCreditCardInfoV40", Auth.REQUIRED, WalletApi::creditCard);
        s.api("/passenger/pay/checkCreditCardNo", Auth.REQUIRED, WalletApi::cardNoCount);
        s.api("/getDynCodePost", Auth.REQUIRED, WalletApi::cardCode);
        s.api("/passenger/pay/bindCreditCard", Auth.REQUIRED, WalletApi::bindCard);
        s.api("/passenger/pay/unbindCreditCard_V3_2", Auth.REQUIRED, WalletApi::unbindCard);
        s.api("/passenger/pay/updateCreditCard", Auth.REQUIRED, WalletApi::updateCard);

        s.api("/coupons/queryCouponsList", Auth.REQUIRED, WalletApi::coupons);

        s.api("/invoiceAmountStrV_4_0", Auth.REQUIRED, WalletApi::invoiceAmount);
        s.api("/passenger/invoiceContent", Auth.NONE, WalletApi::invoiceContent);
        s.api("/passenger/applyInvoice", Auth.REQUIRED, WalletApi::applyInvoice);
        s.api("/passenger/updateInvoice", Auth.REQUIRED, WalletApi::cancelInvoice);
        s.api("/passenger/queryInvoice", Auth.REQUIRED, WalletApi::invoices);

        s.api("/passenger/inviteNewCustomer", Auth.REQUIRED, (r, st) -> invite(s, r, st));
        s.api("/passenger/carBizCustomerActivityInvitation/getCarBizCustomerActivityInvitationRecords",
                Auth.REQUIRED, WalletApi::invitations);
        s.api("/passenger/invitation/shareSuccess", Auth.REQUIRED, WalletApi::shareSuccess);

        s.api("/passenger/hobbies", Auth.REQUIRED, WalletApi::hobbies);
        s.api("/passenger/savehobbies", Auth.REQUIRED, WalletApi::saveHobbies);

        s.api("/passenger/searchBanDriver", Auth.REQUIRED, WalletApi::blackList);
        s.api("/passenger/revertBanDriver", Auth.REQUIRED, WalletApi::unblock);
    }

    static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    static String date(long ms, String pattern) {
        return new SimpleDateFormat(pattern, Locale.ROOT).format(new Date(ms));
    }

    /** The page (from 1) of a list, as page and limit ask. */
    static <T> List<T> page(Req r, List<T> all) {
        int limit = Math.max(1, r.integer("limit", 20));
        int from = (Math.max(1, r.integer("page", 1)) - 1) * limit;
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + limit));
    }

    // ---- balance and recharge ----

    /** The balance and the recharge amounts (rechargeList, defaultItem counted from 1). */
    static Object account(Req r, State st) {
        return Json.ok("amount", money(r.user.balance), "cashBackAmount", 0, "defaultItem", 2,
                "rechargeList", Json.arr(50, 100, 200, 300, 500, 1000), "activityPactUrl", "",
                "successfulPage", 0, "activityPactName", "", "data", Json.arr());
    }

    static Object rechargeSwitch(Req r, State st) {
        return Json.ok("flag", 1, "isBind", st.wallet.creditCards.containsKey(r.user.phone) ? 1 : 0, "msg", "",
                "realName", "", "realNameUrl", "", "realStatus", 0, "switchStatus", 1);
    }

    static Object paymentType(Req r, State st) {
        return Json.ok("payment", Json.arr(
                Json.obj("methordName", "wechat", "payStatus", 1, "rechargeStatus", 1),
                Json.obj("methordName", "card", "payStatus", 0, "rechargeStatus", 1)));
    }

    static int giftFor(double amount) {
        return amount >= GIFT_FROM ? (int) (amount / 10) : 0;
    }

    /** rechargeAmount: the bonus text for that amount, "" without one. */
    static Object markedWords(Req r, State st) {
        int amount = r.integer("rechargeAmount", 0);
        int gift = giftFor(amount);
        return Json.ok("markedWords", gift > 0 ? "充" + amount + "元送" + gift + "元" : "");
    }

    /** payAmount: a WeChat prepay; it stays unpaid, since no WeChat client pays it here. */
    static Object wechatPrepay(Req r, State st) {
        double amount = r.dbl("payAmount", 0);
        if (amount <= 0) {
            return Json.ok("returnCode", "1", "returnMsg", "充值金额有误");
        }
        WalletState.Recharge rc = new WalletState.Recharge();
        rc.payOrderNo = "R" + st.nextId() + st.digits(6);
        rc.owner = r.user.phone;
        rc.way = "微信";
        rc.amount = amount;
        rc.gift = giftFor(amount);
        st.wallet.recharges.add(rc);
        return Json.ok("appid", "wxstub", "partnerid", "1900000109", "prepayid", "wx" + st.digits(16),
                "noncestr", st.digits(16), "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                "package", "Sign=WXPay", "sign", st.digits(32), "appkey", "", "payOrderNo", rc.payOrderNo, "returnMsg", "");
    }

    static WalletState.Recharge recharge(Req r, State st) {
        for (WalletState.Recharge rc : st.wallet.recharges) {
            if (rc.owner.equals(r.user.phone) && rc.payOrderNo.equals(r.str("payOrderNo"))) {
                return rc;
            }
        }
        return null;
    }

    /** payOrderNo: payResult 1 when paid, else 0. */
    static Object rechargeResult(Req r, State st) {
        WalletState.Recharge rc = recharge(r, st);
        if (rc == null) {
            return Json.ok("returnCode", "1", "msg", "充值订单不存在", "payResult", 0);
        }
        return Json.ok("msg", rc.paid ? "充值成功" : "充值未完成", "payResult", rc.paid ? 1 : 0);
    }

    static Object rechargeDetail(Req r, State st) {
        WalletState.Recharge rc = recharge(r, st);
        if (rc == null || !rc.paid) {
            return Json.code("1");
        }
        return Json.ok("rechargeAmount", money(rc.amount), "enterAccountAmount", money(rc.amount + rc.gift),
                "accountAmount", money(r.user.balance));
    }

    /** batchCardPwd: 143 unknown, 144 used, 145 not yet or no longer valid, 156 too many wrong tries. */
    static Object cardRecharge(Req r, State st) {
        String phone = r.user.phone;
        int wrong = st.wallet.wrongCardTries.getOrDefault(phone, 0);
        if (wrong >= 5) {
            return Json.code("156");
        }
        WalletState.StoredCard card = st.wallet.storedCards.get(r.str("batchCardPwd").trim());
        if (card == null) {
            st.wallet.wrongCardTries.put(phone, wrong + 1);
            return Json.code("143");
        }
        if (card.usedBy != null) {
            return Json.code("144");
        }
        long now = System.currentTimeMillis();
        if (now < card.begin || now > card.end) {
            return Json.code("145");
        }
        st.wallet.wrongCardTries.remove(phone);
        card.usedBy = phone;
        r.user.balance += card.value;
        WalletState.Recharge rc = new WalletState.Recharge();
        rc.payOrderNo = "C" + st.nextId();
        rc.owner = phone;
        rc.way = "储值卡";
        rc.amount = card.value;
        rc.paid = true;
        st.wallet.recharges.add(rc);
        return Json.ok("beginDate", date(card.begin, "yyyy-MM-dd"),
                "endDate", card.end == Long.MAX_VALUE ? "" : date(card.end, "yyyy-MM-dd"));
    }

    /** The user's finished orders (status 50) with their fare, newest first. */
    static Object consumeRecords(Req r, State st) {
        List<Object> list = new ArrayList<>();
        List<State.Order> orders = st.ordersOf(r.user.phone);
        for (int i = orders.size() - 1; i >= 0; i--) {
            State.Order o = orders.get(i);
            if (o.status == 50 && o.amount > 0) {
                list.add(Json.obj("orderTime", date(o.createdAt, "yyyy-MM-dd HH:mm"), "amount", money(o.amount),
                        "startAddress", o.startAddr, "endAddress", o.endAddr, "orderNum", o.orderNo));
            }
        }
        return Json.ok("allCount", list.size(), "orderList", page(r, list));
    }

    /** Paid recharges, newest first. */
    static Object rechargeRecords(Req r, State st) {
        List<Object> list = new ArrayList<>();
        for (int i = st.wallet.recharges.size() - 1; i >= 0; i--) {
            WalletState.Recharge rc = st.wallet.recharges.get(i);
            if (rc.paid && rc.owner.equals(r.user.phone)) {
                list.add(Json.obj("rechargeWay", rc.way, "rechargeAmount", money(rc.amount), "giftAmount", money(rc.gift),
                        "rechargeTime", date(rc.time, "yyyy-MM-dd HH:mm")));
            }
        }
        return Json.ok("allCount", list.size(), "detilList", page(r, list));
    }

    /** Balance given to the user, newest first. */
    static Object giftRecords(Req r, State st) {
        List<Object> list = new ArrayList<>();
        for (int i = st.wallet.gifts.size() - 1; i >= 0; i--) {
            WalletState.Gift g = st.wallet.gifts.get(i);
            if (g.owner.equals(r.user.phone)) {
                list.add(Json.obj("presentedDate", date(g.time, "yyyy-MM-dd"), "sourceName", g.sourceName,
                        "amount", money(g.amount), "name", g.name, "expiresDate", ""));
            }
        }
        return Json.ok("allCount", list.size(), "list", page(r, list));
    }

    // ---- credit card ----

    static String masked(String cardNo) {
        return "**** **** **** " + cardNo.substring(cardNo.length() - 4);
    }

    static String bankName(String cardNo) {
        switch (cardNo.charAt(0)) {
            case '3':
                return "JCB信用卡";
            case '4':
                return "VISA信用卡";
            case '5':
                return "万事达信用卡";
            default:
                return "银联信用卡";
        }
    }

    /** The bound card; returnCode 1 when none is. */
    static Object creditCard(Req r, State st) {
        WalletState.CreditCard c = st.wallet.creditCards.get(r.user.phone);
        if (c == null) {
            return Json.code("1");
        }
        return Json.ok("bankIoc", "", "bankName", c.bankName, "cardNo", masked(c.cardNo));
    }

    /** cardNo: how many other users have it bound. */
    static Object cardNoCount(Req r, State st) {
        int n = 0;
        for (Map.Entry<String, WalletState.CreditCard> e : st.wallet.creditCards.entrySet()) {
            if (!e.getKey().equals(r.user.phone) && e.getValue().cardNo.equals(r.str("cardNo").trim())) {
                n++;
            }
        }
        return Json.ok("cardNoCount", n);
    }

    /** An expiry "MMYY" that has not passed. */
    static boolean validExpiry(String mmyy) {
        if (!mmyy.matches("(0[1-9]|1[0-2])\\d{2}")) {
            return false;
        }
        int month = Integer.parseInt(mmyy.substring(0, 2));
        int year = 2000 + Integer.parseInt(mmyy.substring(2));
        String now = date(System.currentTimeMillis(), "yyyyMM");
        return year * 100 + month >= Integer.parseInt(now);
    }

    /**
     * cardNo, cardHolderName (enc2), cardHolderId, expiredDate (MMYY), cvv2, phoneNO: checks the card
     * (109 with returnTextMessage when wrong), sends a 6-digit SMS code (printed here) and returns
     * the bank token and masked number for the binding.
     */
    static Object cardCode(Req r, State st) {
        String cardNo = r.str("cardNo").trim();
        String holder = r.text("cardHolderName").trim();
        String holderId = r.str("cardHolderId").trim();
        if (!cardNo.matches("\\d{13,19}") || holder.isEmpty() || !holderId.matches("\\d{15}|\\d{17}[\\dXx]")
                || !validExpiry(r.str("expiredDate").trim()) || !r.str("cvv2").trim().matches("\\d{3}")
                || !State.validPhone(r.str("phoneNO").trim())) {
            return Json.ok("returnCode", "109", "returnTextMessage", "信用卡信息输入错误，请重试");
        }
        WalletState.CreditCard c = new WalletState.CreditCard();
        c.owner = r.user.phone;
        c.cardNo = cardNo;
        c.holderName = holder;
        c.holderId = holderId;
        c.expiredDate = r.str("expiredDate").trim();
        c.phone = r.str("phoneNO").trim();
        c.bankName = bankName(cardNo);
        c.bankToken = st.newToken();
        c.smsCode = st.digits(6);
        st.wallet.pendingCards.put(c.owner, c);
        StubServer.log("SMS to " + c.phone + ": 信用卡验证码 " + c.smsCode);
        return Json.ok("bankToken", c.bankToken, "storablePan", masked(cardNo));
    }

    /** bankToken, validCode and the card fields of cardCode: binds the card (105 wrong code). */
    static Object bindCard(Req r, State st) {
        WalletState.CreditCard c = st.wallet.pendingCards.get(r.user.phone);
        if (c == null || !c.bankToken.equals(r.str("bankToken")) || !c.cardNo.equals(r.str("cardNo").trim())) {
            return Json.ok("returnCode", "109", "returnTextMessage", "信用卡信息输入错误，请重试");
        }
        if (!c.smsCode.equals(r.str("validCode").trim())) {
            return Json.code("105");
        }
        st.wallet.pendingCards.remove(r.user.phone);
        st.wallet.creditCards.put(r.user.phone, c);
        return Json.ok("bankIoc", "", "bankName", c.bankName, "cardNo", masked(c.cardNo));
    }

    static Object unbindCard(Req r, State st) {
        if (st.wallet.creditCards.remove(r.user.phone) == null) {
            return Json.ok("returnCode", "1", "returnTextMessage", "您还没有绑定信用卡");
        }
        return Json.ok("returnTextMessage", "");
    }

    /** expiredDate (MMYY): the bound card's new expiry; 109 when it is bad or passed, 1 without a bound card. */
    static Object updateCard(Req r, State st) {
        WalletState.CreditCard c = st.wallet.creditCards.get(r.user.phone);
        if (c == null) {
            return Json.ok("returnCode", "1", "returnTextMessage", "您还没有绑定信用卡");
        }
        if (!validExpiry(r.str("expiredDate").trim())) {
            return Json.code("109");
        }
        c.expiredDate = r.str("expiredDate").trim();
        return Json.ok("returnTextMessage", "");
    }

    // ---- coupons ----

    /** 1 used, 3 expired (expiresDate before today), else 2. */
    static int status(WalletState.Coupon c) {
        if (c.used) {
            return 1;
        }
        return c.expiresDate.compareTo(date(System.currentTimeMillis(), "yyyy-MM-dd")) < 0 ? 3 : 2;
    }

    /** status, page, limit: the user's coupons in that status. */
    static Object coupons(Req r, State st) {
        int status = r.integer("status", 2);
        List<Object> list = new ArrayList<>();
        for (WalletState.Coupon c : st.wallet.coupons) {
            if (c.owner.equals(r.user.phone) && status(c) == status) {
                list.add(Json.obj("couponsId", c.couponsId, "couponsType", c.couponsType, "status", status,
                        "sourceName", c.sourceName, "amount", c.amount, "activateDate", c.activateDate,
                        "expiresDate", c.expiresDate, "remarks", String.join(";", c.remarks),
                        "remarkArray", new ArrayList<Object>(c.remarks.subList(0, Math.min(6, c.remarks.size())))));
            }
        }
        return Json.ok("returnMsg", "", "allCount", list.size(), "list", page(r, list));
    }

    // ---- invoices ----

    /** Fares of finished orders less what invoices (not cancelled) already cover. */
    static double invoiceable(State st, String phone) {
        double sum = 0;
        for (State.Order o : st.ordersOf(phone)) {
            if (o.status == 50) {
                sum += o.amount;
            }
        }
        for (WalletState.Invoice i : st.wallet.invoices) {
            if (i.owner.equals(phone) && i.status != 2) {
                sum -= i.amount;
            }
        }
        return Math.max(0, sum);
    }

    static Object invoiceAmount(Req r, State st) {
        return Json.ok("amount", money(invoiceable(st, r.user.phone)));
    }

    static Object invoiceContent(Req r, State st) {
        return Json.ok("typeList", Json.arr(Json.obj("typeName", "客运服务费", "typeId", "1")));
    }

    /** The app sends "1" for an empty address, postCode, addressee and invoiceEmail. */
    static String filled(String v) {
        return "1".equals(v) ? "" : v;
    }

    /**
     * invoiceTitle, invoiceContent (enc2), amount, invoiceType (1 electronic, else paper),
     * invoiceEmail, address/addressee (enc2), postCode, phone, the tax fields: stores the invoice
     * (status 0); returnCode 1 with msg for an empty title or an amount beyond what is invoiceable.
     */
    static Object applyInvoice(Req r, State st) {
        String title = r.text("invoiceTitle").trim();
        double amount = r.dbl("amount", 0);
        if (title.isEmpty()) {
            return Json.ok("returnCode", "1", "msg", "请填写发票抬头");
        }
        if (amount <= 0 || amount > invoiceable(st, r.user.phone) + 1e-9) {
            return Json.ok("returnCode", "1", "msg", "开票金额超出可开发票金额");
        }
        WalletState.Invoice i = new WalletState.Invoice();
        i.invoiceId = st.nextId();
        i.owner = r.user.phone;
        i.customerId = r.user.customerId;
        i.invoiceType = r.integer("invoiceType", 1) == 1 ? 1 : 0;
        i.title = title;
        i.content = r.text("invoiceContent");
        i.amount = amount;
        i.num = Math.max(1, r.integer("invoiceNum", 1));
        i.phone = r.str("phone");
        i.email = filled(r.str("invoiceEmail"));
        i.address = filled(r.text("address"));
        i.areaAddress = r.str("areaAddress");
        i.postCode = filled(r.str("postCode"));
        i.addressee = filled(r.text("addressee"));
        i.taxpayerId = r.str("taxpayerIdentificationNumber");
        i.registAddress = r.str("registAddress");
        i.registPhone = r.str("registPhone");
        i.openBank = r.str("openBank");
        i.bankAccount = r.str("bankAccount");
        st.wallet.invoices.add(i);
        return Json.ok("invoiceId", i.invoiceId);
    }

    /** invoiceId: cancels an invoice still waiting (status 0); returnCode 1 otherwise. */
    static Object cancelInvoice(Req r, State st) {
        for (WalletState.Invoice i : st.wallet.invoices) {
            if (i.owner.equals(r.user.phone) && i.invoiceId == r.integer("invoiceId", -1)) {
                if (i.status != 0) {
                    return Json.code("1");
                }
                i.status = 2;
                return Json.ok();
            }
        }
        return Json.code("1");
    }

    /** page, limit: the user's invoices, newest first. */
    static Object invoices(Req r, State st) {
        String rest = money(invoiceable(st, r.user.phone));
        List<Object> list = new ArrayList<>();
        for (int n = st.wallet.invoices.size() - 1; n >= 0; n--) {
            WalletState.Invoice i = st.wallet.invoices.get(n);
            if (i.owner.equals(r.user.phone)) {
                list.add(Json.obj("invoiceId", i.invoiceId, "invoiceTitle", i.title, "phone", i.phone, "status", i.status,
                        "createDate", String.valueOf(i.createDate), "customerId", i.customerId,
                        "amountString", money(i.amount), "invoiceContent", i.content, "address", i.address,
                        "areaAddress", i.areaAddress, "postCode", i.postCode, "addressee", i.addressee,
                        "theRestAmountString", rest, "invoiceType", i.invoiceType, "invoiceEmail", i.email,
                        "express", i.express, "expressNo", i.expressNo, "invoiceNum", i.num,
                        "taxpayerIdentificationNumber", i.taxpayerId, "registAddress", i.registAddress,
                        "registPhone", i.registPhone, "openBank", i.openBank, "bankAccount", i.bankAccount));
            }
        }
        return Json.ok("allCount", list.size(), "list", page(r, list));
    }

    // ---- invitations ----

    static Object invite(StubServer s, Req r, State st) {
        return Json.ok("inviteURL", s.httpBase() + "h5/invite?inviter=" + r.user.phone,
                "inviteTitle", "好友送你乘车优惠券", "inviteSubTitel", "注册即得优惠券, 首次乘车立减",
                "inviteImage", "", "activityTitle", "邀请好友乘车",
                "activitySubTitle", "好友完成首次乘车, 您得" + INVITE_REWARD + "元奖励", "msg", "", "QRCodeTitle", "扫码领取");
    }

    /** inviterPhone: the friends the user invited and the rewards. */
    static Object invitations(Req r, State st) {
        List<Object> list = new ArrayList<>();
        int total = 0;
        for (WalletState.Invitation i : st.wallet.invitations) {
            if (i.inviter.equals(r.user.phone)) {
                list.add(Json.obj("inviteePhone", i.inviteePhone.substring(0, 3) + "****" + i.inviteePhone.substring(7),
                        "reward", i.reward + "元", "createDate", date(i.time, "yyyy-MM-dd")));
                total += i.reward;
            }
        }
        return Json.ok("totalReward", total, "invitationRecords", list);
    }

    /** source: a shared invitation; mark 2 = shared (no reward for the share itself). */
    static Object shareSuccess(Req r, State st) {
        return Json.ok("mark", "2");
    }

    // ---- ride preferences ----

    static Object hobbies(Req r, State st) {
        Set<String> picks = st.wallet.picksOf(r.user.phone);
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, String> e : st.wallet.hobbies.entrySet()) {
            list.add(Json.obj("id", e.getKey(), "name", e.getValue(), "status", picks.contains(e.getKey()) ? 1 : 0));
        }
        return Json.ok("hobbies", list);
    }

    /** id: the picked ids, comma-separated ("" for none); unknown ids are refused (1). */
    static Object saveHobbies(Req r, State st) {
        List<String> ids = new ArrayList<>();
        for (String id : r.str("id").split(",")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            if (!st.wallet.hobbies.containsKey(id.trim())) {
                return Json.code("1");
            }
            ids.add(id.trim());
        }
        Set<String> picks = st.wallet.picksOf(r.user.phone);
        picks.clear();
        picks.addAll(ids);
        return Json.ok();
    }

    // ---- blacklist (drivers blocked through /passenger/banDriver) ----

    static Object blackList(Req r, State st) {
        List<Object> list = new ArrayList<>();
        Set<Integer> blocked = st.blockedDrivers.get(r.user.phone);
        if (blocked != null) {
            for (State.Driver d : st.drivers) {
                if (blocked.contains(d.driverId)) {
                    State.CarGroup g = st.carGroups.get(d.groupId);
                    list.add(Json.obj("driverId", String.valueOf(d.driverId), "driverName", d.driverName,
                            "driverImage", "", "carType", g == null ? d.modelDetail : g.groupName + " " + d.modelDetail,
                            "licensePlates", d.licensePlates, "score", d.score));
                }
            }
        }
        return Json.ok("blackDriverList", list);
    }

    /** driverId: un-blocks the driver; 1 when not blocked. */
    static Object unblock(Req r, State st) {
        Set<Integer> blocked = st.blockedDrivers.get(r.user.phone);
        if (blocked == null || !blocked.remove(r.integer("driverId", -1))) {
            return Json.code("1");
        }
        return Json.ok();
    }
}
