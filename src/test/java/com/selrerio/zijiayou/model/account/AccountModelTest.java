package com.selrerio.zijiayou.model.account;

import com.selrerio.zijiayou.ServerTestBase;
import com.selrerio.zijiayou.model.ModelBase;

import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class AccountModelTest extends ServerTestBase {

    private static final String PHONE = "13800000001";

    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    private static String smsCode(Calls calls) {
        new CaptchaModel(calls.as(CaptchaModel.CaptchaListener.class)).getCaptcha(PHONE);
        calls.await("onGetCaptchaSuccess");
        return BackendServer.smsCode(PHONE);
    }

    private static String wrong(String code) {
        return (code.charAt(0) == '1' ? "2" : "1") + code.substring(1);
    }

    @Test
    public void registerLoginByPasswordOrCodeAndResetPassword() throws Exception {
        Calls calls = new Calls();
        RegisterModel register = new RegisterModel(calls.as(RegisterModel.RegisterListener.class));
        get(register.getVerifyCode("device-1"));
        String image = BackendServer.imageCode("device-1");
        String sms = smsCode(calls);
        register.register("tester1", PHONE, sms, "secret1", null, wrong(image), "device-1");
        assertFalse(calls.awaitFailure().isEmpty());
        register.register("tester1", PHONE, sms, "secret1", null, image, "device-1");
        LoginEntity entity = (LoginEntity) calls.await("onSuccess")[0];
        assertEquals("tester1", entity.name);

        LoginModel login = new LoginModel(calls.as(LoginModel.LoginListener.class));
        login.passwordLogin("tester1", "secret9");
        calls.awaitFailure();
        login.passwordLogin("tester1", "secret1");
        assertEquals(entity.id, ((LoginEntity) calls.await("onLoginSuccess")[0]).id);

        sms = smsCode(calls);
        login.phoneLogin(PHONE, wrong(sms));
        calls.awaitFailure();
        login.phoneLogin(PHONE, sms);
        assertEquals(entity.id, ((LoginEntity) calls.await("onLoginSuccess")[0]).id);

        ResetPasswordModel reset = new ResetPasswordModel(calls.as(ResetPasswordModel.ResetListener.class));
        reset.resetPassword(PHONE, wrong(smsCode(calls)), "secret2");
        calls.awaitFailure();
        reset.resetPassword(PHONE, smsCode(calls), "secret2");
        calls.await("onSuccess");
        login.passwordLogin("tester1", "secret2");
        calls.await("onLoginSuccess");
    }

    @Test
    public void deviceAndAgreementAreSignedAndATamperedSignIsRefused() throws Exception {
        Calls calls = new Calls();
        new DeviceModel(calls.as(ModelBase.ModelListener.class)).registerDevice("device-2");
        new RegisterModel(calls.as(RegisterModel.RegisterListener.class)).getXieyi();
        Object[] xieyi = calls.await("onGetXieyi");
        assertFalse(((String) xieyi[1]).isEmpty());
        assertTrue(BackendServer.table("devices").toString().contains("device-2"));

        String reply = get("http://app-api.example/api/set_device?action=save_device&number=device-3&type=1&sign=0123");
        assertTrue(reply.contains("sign error"));
        assertFalse(BackendServer.table("devices").toString().contains("device-3"));
    }

    @Test
    public void loginIsKeptAcrossAReloadAndForgottenAtLogout() {
        LoginEntity entity = new LoginEntity();
        entity.id = "7";
        entity.name = "keeper";
        LoginManager.updateEntity(entity);
        LoginManager.mLoginEntity = null;
        LoginManager.load();
        assertEquals("keeper", LoginManager.getLoginEntity().name);

        LoginManager.logout();
        LoginManager.load();
        assertNull(LoginManager.getLoginEntity());
    }
}
