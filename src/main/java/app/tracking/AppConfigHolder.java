package app.tracking;

public class AppConfigHolder extends BaseSettings {

    @SettingKey(key = "app")
    protected AppInfo4 settings = new AppInfo4();

}
