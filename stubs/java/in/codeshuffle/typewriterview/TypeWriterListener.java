// Stand-in for TypeWriterView's listener interface (not served by Maven Central): the four callbacks
// that com.talrira.dimsvet.typewriter.TypeWriterText2 makes while it types a text.
package in.codeshuffle.typewriterview;

public interface TypeWriterListener {
    void onTypingStart(String text);

    void onTypingEnd(String text);

    void onCharacterTyped(String text, int position);

    void onTypingRemoved(String text);
}
