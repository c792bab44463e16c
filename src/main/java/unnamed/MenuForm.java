package unnamed;

import java.util.Vector;

/**
 * MenuForm screen that displays a list of text items, titles and button
 * elements.
 */
public final class MenuForm {
    /**
     * Initially null until set by the constructor; the getter can return null only if the
     * constructor was given null.
     */
    private String title;
    private String text = "";
    /**
     * Holds FormEntry objects in insertion order; the getter hands out this live Vector, so
     * callers can change it directly.
     */
    private Vector entries = new Vector();
    /**
     * Setters store any value without checks; nothing in this class reads these layout fields.
     */
    private int padding = 5;
    private int spacing = 5;
    private int margin = 5;
    private int lineHeight = 5;
    private int maxWidth = 50;
    private String alignment = "left";
    /**
     * All buttons ever added; applyState copies a subset of these into visibleButtons and never
     * removes from this list.
     */
    private Vector buttons = new Vector();
    /**
     * Rebuilt from scratch on every applyState call, so it reflects only the most recent state.
     */
    private Vector visibleButtons = new Vector();
    /**
     * Indexes visibleButtons, not buttons; applyState resets it to 0 when the visible list shrinks
     * below it.
     */
    private int selectedIndex = 0;
    /** The context-dependent soft key's label. */
    private String labelText;
    /** The help-text to display onscreen. */
    private String helpText;
    /** The footer to display at the bottom of the screen. */
    private String footerText;
    
    /**
     * Only the title is set here; text starts as "", and there are no entries or buttons.
     */
    public MenuForm(String title){
        this.title = title;    
    }
    
    /**
     * @return Returns the title.
     */
    public final String getTitle() {
        return title;
    }
    /**
     * @return Returns the text.
     */
    public final String getText() {
        return text;
    }
    /**
     * @param text The text to set.
     */
    public final void setText(String text) {
        // applyState overwrites this for every "check:" and "top:" state it knows.
        this.text = text;
    }
    /**
     * @return Returns the elements that compose this form.
     */
    public final Vector getEntries() {
        return entries;
    }
    /**
     * Appends an entry to this form.
     * @param entry The entry to append.
     */
    public final void addEntry(FormEntry entry) {
        // applyState never touches entries; only buttons are filtered by state.
        this.entries.addElement(entry);
    }
    /**
     * @return Returns the padding.
     */
    public final int getPadding() {
        return padding;
    }
    /**
     * @param padding The padding to set.
     */
    public final void setPadding(int padding) {
        this.padding = padding;
    }
    /**
     * @return Returns the spacing.
     */
    public final int getSpacing() {
        return spacing;
    }
    /**
     * @param spacing The spacing to set.
     */
    public final void setSpacing(int spacing) {
        this.spacing = spacing;
    }
    /**
     * @return Returns the margin.
     */
    public final int getMargin() {
        return margin;
    }
    /**
     * @param margin The margin to set.
     */
    public final void setMargin(int margin) {
        this.margin = margin;
    }
    /**
     * @return Returns the lineHeight.
     */
    public final int getLineHeight() {
        return lineHeight;
    }
    /**
     * @param lineHeight The lineHeight to set.
     */
    public final void setLineHeight(int lineHeight) {
        this.lineHeight = lineHeight;
    }
    /**
     * @return Returns the maxWidth.
     */
    public final int getMaxWidth() {
        return maxWidth;
    }
    /**
     * @param maxWidth The maxWidth to set.
     */
    public final void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }
    /**
     * @return Returns the alignment.
     */
    public final String getAlignment() {
        return alignment;
    }
    /**
     * @param alignment The alignment to set.
     */
    public final void setAlignment(String alignment) {
        this.alignment = alignment;
    }
    /**
     * Add a button.
     * @param btn Button to add.
     */
    public final void addButton(FormButton btn){    
        // Duplicates are kept; the button shows only after the next applyState call.
        buttons.addElement(btn);
    }
    /**
     * Returns a vector containing all buttons that are associated with this form.
     * @return all buttons that are associated with this form.
     */
    public final Vector getButtons(){
        // This is the live Vector; changes made through it count at the next applyState.
        return buttons;
    }    
    /**
     * Returns the live Vector, which the next applyState call clears and refills.
     */
    public final Vector getVisibleButtons(){
        return visibleButtons;
    }
    /**
     * Applies the given state to this form. Fills this form with the buttons
     * and text that are associated with the given state.
     * @param stateKey the state to apply to this form
     */
    public final void applyState(String stateKey) {
        // Clearing first means a state that adds nothing leaves no visible buttons, rather than
        // keeping the previous state's ones.
        visibleButtons.removeAllElements();
        
        // Without a state, add every button whose required key is absent or set.
        if (stateKey == null) {
            FormButton formButton;
            // Every branch keeps the order in which buttons were added.
            for (int i = 0; i < buttons.size(); i++) {
                // The store is read on each call, so a key set later shows its button only after
                // applyState runs again.
                formButton = (FormButton) buttons.elementAt(i);
                // A button with a required key appears only while the framework properties hold a
                // value under that key.
                if(formButton.getRequiredKey() == null || com.jarbull.jbf.ResourceManager.getInstance().store.get(
                				formButton.getRequiredKey()) != null)
    	            visibleButtons.addElement(formButton);
            }
        } else {
            // Add all buttons that are associated with the given state.
            FormButton formButton;
            // Each "check:" and "top:" state also replaces the text; the final else branch leaves
            // the text unchanged.
            if (stateKey.equals("check:start")) {
                // Add only the "VN:M0" buttons.
            	for (int i = 0; i < buttons.size(); i++) {
                    formButton = (FormButton) buttons.elementAt(i);
                    // The action is null-checked first because equals is called on it; buttons
                    // without an action are never shown in these filtered states.
                    if(formButton.getAction() != null &&
                    		formButton.getAction().equals("VN:M0"))
                        visibleButtons.addElement(formButton);
                }
                // Text comes from CheckTexts, so changing a state's message means editing that
                // class, not this one.
                this.text = CheckTexts.start;                
            } else if(stateKey.equals("check:success:A")){
                // Shows every button, ignoring actions and required keys; only the null state
                // checks required keys.
                for (int i = 0; i < buttons.size(); i++) {
                    formButton = (FormButton) buttons.elementAt(i);
                    visibleButtons.addElement(formButton);
                }
                this.text = CheckTexts.successA;                
            } else if(stateKey.equals("check:success:Y")){
            	for (int i = 0; i < buttons.size(); i++) {
                    formButton = (FormButton) buttons.elementAt(i);
                    // Shows both the "VN:M0" and the "GO:download" buttons; every other filtered
                    // state shows only "VN:M0".
                    if(formButton.getAction() != null &&
                            (formButton.getAction().equals("VN:M0") ||
                                    formButton.getAction().equals("GO:download")))
                        visibleButtons.addElement(formButton);
                }
                this.text = CheckTexts.successY;                
            } else if(stateKey.equals("check:success:N")){
            	for (int i = 0; i < buttons.size(); i++) {
                    formButton = (FormButton) buttons.elementAt(i);
                    if(formButton.getAction() != null &&
                    		formButton.getAction().equals("VN:M0"))
                        visibleButtons.addElement(formButton);
                }
                this.text = CheckTexts.successN;                
            } else if(stateKey.equals("check:error")){
            	for (int i = 0; i < buttons.size(); i++) {
                    formButton = (FormButton) buttons.elementAt(i);
                    if(formButton.getAction() != null &&
                    		formButton.getAction().equals("VN:M0"))
                        visibleButtons.addElement(formButton);
                }
                this.text = CheckTexts.error;                
            } else if (stateKey.equals("top:start")) {
                // Shows every button; as in all named states, required keys are not checked.
                for (int i = 0; i < buttons.size(); i++) {
                    formButton = (FormButton) buttons.elementAt(i);
                    visibleButtons.addElement(formButton);
                }
                // Builds a ';'-separated text: title, optional last and best score, an extra ';'
                // that yields an empty line, then up to ten stored top scores. Example: with only
                // mylast=120 and top1=500 the text is title;<myLast> : 120;;500.
                String top10 = TopScoreTexts.title;
                String myLast = com.jarbull.jbf.ResourceManager.getInstance().store.get("score:mylast");
                String myTop = com.jarbull.jbf.ResourceManager.getInstance().store.get("score:mytop");
                if(myLast != null)
                	top10 += ";" + TopScoreTexts.myLast + " : " + myLast;
                if(myTop != null)
                	top10 += ";" + TopScoreTexts.myTop + " : " + myTop;
	            // Added even with no scores, so the text always has at least one ';' after the
	            // title.
	            top10 += ";";
                // Keys run from "score:top1" to "score:top10"; missing ranks are skipped, so gaps
                // close up instead of leaving blank lines.
                for(int i=1; i<=10;i++){
                    // Each rank is looked up separately; ranks above 10 are never read.
                    String score = com.jarbull.jbf.ResourceManager.getInstance().store.get("score:top"+i);
                    if(score != null)
                        top10 += ";" + score;
                }
                this.text = top10;                
            } else if(stateKey.equals("top:error")){
            	for (int i = 0; i < buttons.size(); i++) {
                    formButton = (FormButton) buttons.elementAt(i);
                    if(formButton.getAction() != null &&
                    			formButton.getAction().equals("VN:M0"))
                        visibleButtons.addElement(formButton);
                }
                // A fixed text; no scores are read in this state.
                this.text = TopScoreTexts.error;                
            } else if(stateKey.equals("top:success")){
            	for (int i = 0; i < buttons.size(); i++) {
                    formButton = (FormButton) buttons.elementAt(i);
                    if(formButton.getAction() != null &&
                    		formButton.getAction().equals("VN:M0"))
                        visibleButtons.addElement(formButton);
                }
                // Same text as "top:start", but only the "VN:M0" buttons are shown.
                String top10 = TopScoreTexts.title;
                String myLast = com.jarbull.jbf.ResourceManager.getInstance().store.get("score:mylast");
                String myTop = com.jarbull.jbf.ResourceManager.getInstance().store.get("score:mytop");
                if(myLast != null)
                	top10 += ";" + TopScoreTexts.myLast + " : " + myLast;
                if(myTop != null)
                	top10 += ";" + TopScoreTexts.myTop + " : " + myTop;
	            top10 += ";";
                for(int i=1; i<=10;i++){
                    String score = com.jarbull.jbf.ResourceManager.getInstance().store.get("score:top"+i);
                    if(score != null)
                        top10 += ";" + score;
                }
                this.text = top10;                
            } else {
                // Add all buttons.
            	for (int i = 0; i < buttons.size(); i++) {
                    // An unknown key, such as a misspelled state, keeps the previous text and
                    // shows all buttons.
                    formButton = (FormButton) buttons.elementAt(i);
                    visibleButtons.addElement(formButton);
                }
            }
        }
        // If the selected index is out of range, select the first button.
        if(selectedIndex > visibleButtons.size()-1){
            // An index still in range is kept, so it may now select a different button. With no
            // visible buttons it becomes 0, which selects none.
            selectedIndex = 0;
        }
    }
    /**
     * Selects the next button that is contained within this Form.
     * @return the index of the currently selected button
     */
    public final int selectNext(){
        // This checks all buttons, not the visible ones; with buttons but no visible ones the
        // index still steps and wraps to 0.
        if(buttons.size() == 0)
            return 0;
        // Wraps forward: with 3 visible buttons, the index goes 2 -> 3 -> 0.
        selectedIndex ++;
        
        // With no visible buttons this always returns 0.
        if(selectedIndex > visibleButtons.size()-1){
            selectedIndex = 0;
        }
        return selectedIndex;
    }
    /**
     * Selects the previous button that is contained within this Form.
     * @return the index of the currently selected button
     */
    public final int selectPrevious(){
        if(buttons.size() == 0)
            return 0;
        // Wraps backward: from 0 with 3 visible buttons it goes to 2; with none visible it goes to
        // -1.
        selectedIndex --;
        if(selectedIndex < 0){
            selectedIndex = visibleButtons.size()-1;
        }
        return selectedIndex;
    }      
    /**
     * Gets the position of the currently selected button.
     */
    public final int getSelectedIndex(){
    	// Can be -1 or 0 while no button is visible, so check visibleButtons.size() before using
    	// it as an index.
    	return this.selectedIndex;
    }
    /**
     * @return the labelText
     */
    public final String getLabelText() {
        return this.labelText;
    }
    /**
     * @param labelText the labelText to set
     */
    public final void setLabelText(String labelText) {
        this.labelText = labelText;
    }
    /**
     * @return the helpText
     */
    public final String getHelpText() {
        return this.helpText;
    }
    /**
     * @param helpText the helpText to set
     */
    public final void setHelpText(String helpText) {
        this.helpText = helpText;
    }
    /**
     * @return the footerText
     */
    public final String getFooterText() {
        return this.footerText;
    }
    /**
     * @param footerText the footerText to set
     */
    public final void setFooterText(String footerText) {
        this.footerText = footerText;
    }
}
