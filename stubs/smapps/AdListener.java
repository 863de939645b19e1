/* Stand-in for the smapps ad service, which is not rebuilt: it never has an ad, so the game takes its own no-ad path. */
package smapps;

public interface AdListener {
    void handleNextAction(int action);
}
