/*
 * Sends request code 6 with an empty string through the QuestScreen singleton.
 */
package unnamed;

final class LogoutAction
    implements Action
{

    LogoutAction(ImageBank imageBank){
    }

    public final void run(){
        QuestScreen.getInstance().sendRequest((byte)6, "");
    }
}
