package app.serial;

import java.io.PrintStream;

/**
 * Terminal-mode front end for sending AT commands. It uses ModemPort's terminal constructor, which
 * starts no command thread.
 */
public class ModemController {

	private ModemPort modem;
	
	
     /**
      * 
      * Modem Init. Must be executed before start to use the class. (Serial port opening)
      * @param port
      * @param statusArea
      */
     
     
    public ModemController(final String port, final PrintStream statusArea) {
      
        try {
            // Opens the port at 9600 baud, 8 data bits, 1 stop bit, parity 0, with RTS set.
            this.modem = new ModemPort(port, 9600, 8, 1, 0, true, statusArea);
            this.modem.configure(20, 5, System.out, true);
        } catch (final Exception ex) {
        	System.out.println("Can't open port " + port);
        }

    }
    /**
     * Usa il metodo sendUntil dell'oggetto TerminalExecutor per eseguire un comando AT su terminale
     * Rimanda il valore tornato dal modem, senza troppi controlli come ad esempio, se la risposta è ack o nack
     * Qualsiasi comando va formattato prima di passarlo alla funzione
     * @param command Comando in chiaro (AT+CSCA="#"\r )
     * @param stopSequence Sequenza di stop per la risposta
     * @return Valore tornato dall'esecuzione del comando (NullPointerException se non arriva in tempo)
     */
    public byte[] exchange(byte[] command, String stopSequence) {
    	byte[] reply;
    	// A null from sendUntil means no terminated reply within 10 s. It is reported as
    	// NullPointerException.
    	if ((reply=this.modem.terminal.sendUntil(command, stopSequence))!=null)
    		System.out.println(new String(reply));
    	else
    		throw new NullPointerException();
        return reply;           	
    }
    
    /**
     * Costruisce il comando :
     * AT+CSCA="<numero>"\r 
     * E formatta la stringa in un array di byte da inviare 
     * @param number Numero da inserire nella stringa di comando
     * @return
     */
    public byte[] buildCscaCommand(String number)
    {
     // For example, "123" gives AT+CSCA="123" followed by CR, encoded with the platform default
     // charset.
     return (new StringBuffer().append("AT+CSCA=\"").append(number).append("\"\r")).toString().getBytes(); 	
    }
        
    /**
     * Costruisce il comando per settare la modalità testo : AT+CMGF=1\r
     * Esso è formato in un array di byte da passare al metodo sendUntil di TerminalExecutor
     * @return
     */
    public byte[] buildTextModeCommand()
    {
    	return ("AT+CMGF=1\r").getBytes();
    }
    
    /**
     * Usare nel caso si trasmetta un messaggio , con modalità testo attiva. Al testo viene
     * aggiunto il carattere 0x1A.  
     * @param command Comando AT da usare
     * @param number Numero cellulare a cui si vuole fare arrivare un messaggio
     * @param text Testo del messaggio da trasmettere
     * @return Array di byte pronto per essere inviato ad un metodo SendUntil
     */
    public byte[] buildWriteCommand(String command, String number, String text)
    {
    	// For example, AT+CMGS, "123" and "hi" give AT+CMGS="123", CR, hi, then 0x1A (Ctrl-Z),
    	// which ends the message text in text mode.
    	return (new StringBuffer().append(new StringBuffer().append(command+"=").append("\"").append(number).append("\"\r").toString()).append(text)).append((char) 26).toString().getBytes();
    }
    
    
    /**
     * Closes the modem and serial port.
     */
    public void closePort() {
        this.modem.close();
    }
}
