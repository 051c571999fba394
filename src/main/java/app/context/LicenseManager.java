package app.context;

import android.app.Application;
import android.content.Context;

import app.navigation2.RouteConfig;
import app.request.ProfileRequest;

import com.tortafen.model.UserInfo;

import java.util.List;

import coroutines.Continuation;

public interface LicenseManager {
    public abstract String getAppId(Application app);

    public abstract boolean isLicensed();

    public abstract boolean hasMember(List purchases);

    public abstract Object fetchMemberUpdate(Continuation continuation);

    public abstract Object updateMember(Application app, ProfileRequest profileRequest, Continuation continuation);

    public abstract Object verifyLicense(String memberToken, List purchases, Continuation continuation);

    public abstract void storeToken(Application app, String licenseToken);

    public abstract void saveLicense(UserInfo userInfo);

    public abstract UserInfo loadLicense(Application app);

    public abstract RouteConfig acquireLicense(Context context);

    public abstract RouteConfig checkMember(Context context);

    public abstract RouteConfig releaseLicense(Context context);
}
