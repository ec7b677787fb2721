/**
 * The values the guarded methods compare their own constants with: 0 to 7 for Battle, 8 to 13
 * for GameView and 19 for Quest. Slots no class reads hold 0.
 */
public final class GuardTable {
   public static int[] entries = new int[]{3163, 12551, 32451, 46762, 4723, 16084, 39869, 6486, 64920, 27225, 23317, 60275, 1526, 37515, 0, 0, 0, 0, 0, 0x6810};
}
