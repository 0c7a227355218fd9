/*
 * Sets the static PasswordDialog.finished flag on any action. Because the flag is static, it is
 * shared by all PasswordDialog instances, and the constructor argument is not kept.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FlagSettingListener
    implements ActionListener
{
    FlagSettingListener(PasswordDialog dialog)
    {
    }

    public void actionPerformed(ActionEvent e)
    {
        PasswordDialog.finished=true;
    }
}
