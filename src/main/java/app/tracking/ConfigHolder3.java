package app.tracking;

public class ConfigHolder3 {
   public static String defaultKey = StringDecoder.decode("VQFPCBYG");
}
