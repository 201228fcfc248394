/*
 * Wraps the platform's default X.509 trust manager so that a chain it rejects can still be
 * accepted by the user through a modal Swing dialog. The constructor reads the truststore path and
 * password from system properties, obtains the default trust manager and loads a local key store.
 * Client and server checks share one method. On rejection, that method consults static session
 * state before showing the dialog: a set of leaf certificates granted once, a session flag and a
 * denial flag. A permanent grant writes the whole chain into the key store file and points the
 * truststore properties at it; getAcceptedIssuers merges the default issuers with that key store's
 * certificates.
 */
package jet.net2.www.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import javax.net.ssl.SSLException;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

public class RelaxedX509TrustManager implements X509TrustManager
{
  /**
   * Platform trust manager asked first; it stays null only if the factory lookup fails, and the
   * constructor then throws.
   */
  private TrustManager defaultTrustManager = null;
  /**
   * Set together with sessionTrustedCertificates on a one-time grant; both are static, so grants
   * are shared by every instance in the JVM until a reset clears them.
   */
  private static boolean sessionTrusted = false;
  /**
   * Leaf certificates (chain[0]) granted for the session, wrapped so concurrent checks can add to
   * and query it; lookup relies on X509Certificate equality.
   */
  private static final Set sessionTrustedCertificates = Collections.synchronizedSet(new HashSet());
  /**
   * Static and set by the Deny button; once true, every later rejected chain fails without a
   * prompt until the reset property described in checkTrusted is used.
   */
  private static boolean userDenied = false;
  private char[] trustStorePassword;
  private String trustStorePath;
  /**
   * Assigned only when a non-empty truststore path was configured; it is where permanent grants
   * are saved, and while null the Grant always button stays disabled.
   */
  private static String persistedTrustStorePath = null;
  private static char[] persistedTrustStorePassword;
  private FileInputStream trustStoreStream = null;
  /**
   * Null only if the key store type cannot be created; then every rejected chain fails without a
   * prompt and getAcceptedIssuers returns the default issuers alone.
   */
  private KeyStore keyStore = null;

  /**
   * Order matters: properties are read and remembered, removed if they name no existing file, then
   * the default manager is built, and finally the same path is loaded into keyStore.
   */
  public RelaxedX509TrustManager() throws Exception {
    this.trustStorePath     = System.getProperty("javax.net.ssl.trustStore");
    String trustStorePasswordStr = System.getProperty("javax.net.ssl.trustStorePassword");

    // An empty path never names a file, so the properties are removed below and the key store
    // starts empty.
    if(this.trustStorePath == null)
        this.trustStorePath = "";

    if(trustStorePasswordStr == null)
      this.trustStorePassword = "TRUSTSTORE_PASSWORD_PLACEHOLDER".toCharArray();
    else
      this.trustStorePassword = trustStorePasswordStr.toCharArray();

    // Each instance built with a non-empty path overwrites these statics, making that path the
    // save location for permanent grants.
    if(!trustStorePath.equals("")) {
      this.persistedTrustStorePath     = this.trustStorePath;
      this.persistedTrustStorePassword = this.trustStorePassword;
    }

    try {
      // A configured but missing truststore is dropped from the system properties so the factory
      // below does not try to read it.
      if (!(new File(this.trustStorePath).exists())) {
        final Properties props = System.getProperties();
        props.remove("javax.net.ssl.trustStore");
        props.remove("javax.net.ssl.trustStorePassword");
        System.setProperties(props);
      }
    }catch(SecurityException e) {
    }

    try {
      // init with a null KeyStore makes the factory build its store from the system properties or
      // the platform default; the first manager returned is cast to X509TrustManager everywhere
      // else.
      TrustManagerFactory tmf = TrustManagerFactory.getInstance("SunX509", "SunJSSE");
      tmf.init((KeyStore)null);
      this.defaultTrustManager = tmf.getTrustManagers()[0];
    }
    catch(Exception e) {
      // On failure the truststore properties are removed, but defaultTrustManager stays null, so
      // the check just after throws anyway.
      Properties props = System.getProperties();
      props.remove("javax.net.ssl.trustStore");
      props.remove("javax.net.ssl.trustStorePassword");
      System.setProperties(props);
    }

    if(this.defaultTrustManager == null)
      throw new SSLException("Could not get default TrustManager instance.");

   try{
    // A missing file leaves the stream null, and KeyStore.load(null, password) then creates an
    // empty key store that granted certificates can be added to.
    this.trustStoreStream = new FileInputStream(this.trustStorePath);
    }catch(java.io.FileNotFoundException e){
      this.trustStoreStream = null;
    }

    try{
      this.keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
      // Only KeyStoreException is absorbed; an unreadable file or wrong password makes load throw
      // out of the constructor.
      keyStore.load(this.trustStoreStream,this.trustStorePassword);
    }catch(KeyStoreException e){
      keyStore = null;
    }finally{
      if (this.trustStoreStream != null)
        this.trustStoreStream.close();
    }
  }

  public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
    checkTrusted(chain, authType, false);
  }

  /**
   * Delegates to the default manager and returns quietly if it accepts. On rejection, the reset
   * property is handled first; then denial or missing data fails at once, a leaf granted this
   * session passes, and otherwise the dialog decides. Any exception from the dialog or from saving
   * is rewrapped as CertificateException, so a failed save also rejects the chain.
   */
  private void checkTrusted(X509Certificate[] chain, String authType, boolean server) throws CertificateException {
    try{
       if (server)
         ((X509TrustManager) this.defaultTrustManager).checkServerTrusted(chain, authType);
       else
         ((X509TrustManager) this.defaultTrustManager).checkClientTrusted(chain, authType);
    }catch(CertificateException e) {
      // Setting the system property RelaxedX509TrustManager to "false" is a one-shot reset: it is
      // removed, and the denial flag and all session grants are cleared before this chain is
      // judged.
      if ("false".equals(System.getProperty("RelaxedX509TrustManager"))) {
        final Properties props = System.getProperties();
        props.remove("RelaxedX509TrustManager");
        System.setProperties(props);
        this.userDenied = false;
        sessionTrusted = false;
        sessionTrustedCertificates.clear();
      }

      if (userDenied)
        throw new CertificateException();

      // if the key store is unavailable or the server sent no certificate -> reject connection
      if (keyStore == null || chain == null  || chain.length == 0)
        throw new CertificateException();

      // Only the leaf is compared, so a chain whose leaf was granted once passes again even if its
      // other certificates differ.
      if (sessionTrusted && sessionTrustedCertificates.contains(chain[0])) {
        return;
      } else {
        // ask user what to do with chain
        try{
          // The modal show() blocks this thread until the dialog is disposed or hidden; closing
          // the window sets neither grant flag, so that case falls to the rejection branch without
          // setting userDenied.
          CertDlg certDlg = new CertDlg(new java.awt.Frame(), chain);
          certDlg.setModal(true);
          certDlg.show();
          if (certDlg.grantedOnce) {
            sessionTrustedCertificates.add(chain[0]);
            sessionTrusted = true;
          } else if (certDlg.grantedAlways) {
            // Every certificate of the chain is stored under its subject DN string as alias, so an
            // existing entry with the same subject string is replaced.
            for(int i=0;i<chain.length;i++)
              keyStore.setCertificateEntry(chain[i].getSubjectDN().toString(),chain[i]);
            // persistedTrustStorePath is non-null here, because grantedAlways can only be set
            // through a button that is enabled only when the path exists.
            File trustStoreDir = new File(persistedTrustStorePath).getAbsoluteFile().getParentFile();
            if (!trustStoreDir.exists())
              trustStoreDir.mkdirs();
            // The whole key store is rewritten with the remembered password, including the entries
            // loaded at construction.
            FileOutputStream fos = new FileOutputStream(persistedTrustStorePath);
            try {
              keyStore.store(fos,this.persistedTrustStorePassword);
            } finally {
              fos.close();
            }
            fos = null;

            // Pointing the truststore properties at the saved file lets trust managers built later
            // from system properties include the granted chain; the default manager held here is
            // not rebuilt.
            final Properties installProps = System.getProperties();
            installProps.put("javax.net.ssl.trustStore", persistedTrustStorePath);
            installProps.put("javax.net.ssl.trustStorePassword", new String(persistedTrustStorePassword));
            System.setProperties(installProps);
          }else{
            throw new CertificateException();
          }
        }catch(Exception ex){
          throw new CertificateException(ex.getMessage(),ex);
        }
      }
    }
  }

  public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
    checkTrusted(chain, authType, true);
  }

  /**
   * Starts with the default issuers and, when the key store exists, appends every entry's
   * certificate after them. Example: 3 default issuers and 2 aliases give a 5-slot array, with
   * slots 0 to 2 copied and slots 3 and 4 filled in alias order. A KeyStoreException is raised
   * before the array is replaced, so it leaves the default list.
   */
  public X509Certificate[] getAcceptedIssuers() {
    final X509Certificate[] acceptedIssuers = ((X509TrustManager)defaultTrustManager).getAcceptedIssuers();

    X509Certificate[] returnedValue = acceptedIssuers;

    if(this.keyStore != null){
      try{
        Enumeration aliases = keyStore.aliases();
        Vector value = new Vector();
        while(aliases.hasMoreElements()){
          Object alias = aliases.nextElement();
          value.add(keyStore.getCertificate(alias.toString()));
        }

        returnedValue = new X509Certificate[acceptedIssuers.length + value.size()];

        Iterator itr = value.iterator();

        for (int i = 0; i < returnedValue.length; i++)
          if (i < acceptedIssuers.length)
            returnedValue[i] = acceptedIssuers[i];
          else
            returnedValue[i] = (X509Certificate) itr.next();
      }catch(KeyStoreException e){}
    }

    return returnedValue;
  }

  /**
   * The subject's common name up to the next comma, or the whole subject up to its first comma
   * when it has no common name.
   */
  static String issuedTo(X509Certificate certificate) {
    // Example: "CN=host, O=Org" gives "host"; "O=Org, C=DE" has no CN and gives "O=Org".
    String subjectName = certificate.getSubjectDN().getName();
    int cn = subjectName.indexOf("CN=");
    if (cn >= 0)
      subjectName = subjectName.substring(cn + 3);
    int comma = subjectName.indexOf(",");
    return comma >= 0 ? subjectName.substring(0, comma) : subjectName;
  }

  /**
   * Modal prompt that records the choice in grantedOnce, grantedAlways and the outer userDenied;
   * checkTrusted reads these after show() returns.
   */
  class CertDlg extends javax.swing.JDialog implements java.awt.event.ActionListener, java.awt.event.WindowListener {
    JLabel issuedToLabel, issuerLabel, validityLabel;
    JButton grantAlwaysButton, denyButton, viewCertButton, grantOnceButton;
    boolean grantedOnce, grantedAlways;
    private java.awt.Frame owner;
    private java.security.cert.X509Certificate[] certificates;
    private boolean expired, notYetValid;

    {
      grantedOnce = false;
      grantedAlways = false;
      expired = false;
      notYetValid = false;
    }

    /**
     * owner is used only to position this dialog and is passed on to the details dialog.
     */
    CertDlg(java.awt.Frame owner, java.security.cert.X509Certificate[] certificates) {
      super();
      this.certificates = certificates;
      this.owner = owner;
      buildLayout(owner);
      populate();
    }

    /**
     * Uses absolute positioning in a fixed 500x250 window; the issued-to and validity texts set
     * here are replaced by populate.
     */
    private void buildLayout(java.awt.Frame owner) {
      setTitle("Sercurity Warning");
      getContentPane().setLayout(null);
      setResizable(false);
      setSize(500, 250);
      setLocationRelativeTo(owner);

      JLabel helloLabel = new JLabel("The certificate sent by the server is unknown and not trustable!");
      helloLabel.setBounds(5, 5, 400, 20);
      getContentPane().add(helloLabel);

      JLabel issuedToInfoLabel = new JLabel("The certificate is issued to");
      issuedToInfoLabel.setBounds(5, 30, 150, 20);
      getContentPane().add(issuedToInfoLabel);

      issuedToLabel = new JLabel("ISSUED TO");
      issuedToLabel.setBounds(155, 30, 160, 20);
      getContentPane().add(issuedToLabel);

      validityLabel = new JLabel("The Certificate does not expire and is still valid.");
      validityLabel.setBounds(5, 55, 300, 20);
      getContentPane().add(validityLabel);

      issuerLabel = new JLabel("The Certificate is issued by a company that is not trusted.");
      issuerLabel.setBounds(5, 80, 350, 20);
      getContentPane().add(issuerLabel);

      JLabel question = new JLabel("Do you want to grant this certificate?");
      question.setBounds(5, 115, 250, 20);
      getContentPane().add(question);

      grantOnceButton = new JButton("Grant Once");
      grantOnceButton.setBounds(5, 145, 110, 25);
      getContentPane().add(grantOnceButton);

      grantAlwaysButton = new JButton("Grant always");
      grantAlwaysButton.setBounds(120, 145, 120, 25);
      getContentPane().add(grantAlwaysButton);

      denyButton = new JButton("Deny");
      denyButton.setBounds(245, 145, 70, 25);
      getContentPane().add(denyButton);

      viewCertButton = new JButton("View Certificate");
      viewCertButton.setBounds(320, 145, 130, 25);
      getContentPane().add(viewCertButton);
    }

    /**
     * Must run after buildLayout, because it fills the labels and wires the buttons created there,
     * all from the leaf certificate.
     */
    private void populate(){
      issuedToLabel.setText(issuedTo(certificates[0]));

      try {
        // Validity is checked against the current time, and each exception sets its own flag,
        // which picks the label text below.
        certificates[0].checkValidity();
      }catch(java.security.cert.CertificateExpiredException e) {
        expired = true;
      }catch(java.security.cert.CertificateNotYetValidException e) {
        notYetValid = true;
      }

      if (expired) {
        if (notYetValid) {
          validityLabel.setText("The Certificate is expired and is not valid.");
        } else {
          validityLabel.setText("The Certificate is expired and is valid.");
        }
      } else {
        if (notYetValid) {
          validityLabel.setText("The Certificate is not expired and is not valid.");
        } else {
          validityLabel.setText("The Certificate is not expired and is valid.");
        }
      }

      issuerLabel.setFont(issuerLabel.getFont().deriveFont(java.awt.Font.BOLD));
      validityLabel.setFont(validityLabel.getFont().deriveFont(java.awt.Font.BOLD));

      grantAlwaysButton.addActionListener(this);
      // Grant always is enabled only when a truststore path is known, because that path is where
      // the chain would be written.
      grantAlwaysButton.setEnabled(persistedTrustStorePath != null);
      denyButton.addActionListener(this);
      viewCertButton.addActionListener(this);
      grantOnceButton.addActionListener(this);
      addWindowListener(this);
    }

    /**
     * Grant and Deny dispose the dialog, which releases the blocked show() in checkTrusted; View
     * Certificate opens a nested modal dialog and leaves this one open.
     */
    public void actionPerformed(java.awt.event.ActionEvent e) {
      Object source = e.getSource();

      if (source == grantAlwaysButton) {
        grantedAlways = true;
        dispose();
      } else if (source == denyButton) {
        // userDenied is static in the outer class, so the denial applies to later rejected chains
        // as well, not just this one.
        userDenied = true;
        dispose();
      } else if (source == viewCertButton) {
        new ViewCert(owner, certificates);
      } else if (source == grantOnceButton) {
        grantedOnce = true;
        dispose();
      }
    }

    /**
     * Read-only details view with a chooser over every certificate in the chain, a list of field
     * names and a text area showing the chosen field of the chosen certificate.
     */
    class ViewCert extends javax.swing.JDialog implements java.awt.event.ActionListener {
      private javax.swing.JPanel comboPanel = new javax.swing.JPanel(), fieldPanel = new javax.swing.JPanel(), valuePanel = new javax.swing.JPanel();
      private javax.swing.JComboBox certChooser = new javax.swing.JComboBox();
      private javax.swing.JList fieldList = new javax.swing.JList();
      private javax.swing.JTextArea valueArea = new javax.swing.JTextArea();
      private javax.swing.JButton okButton = new javax.swing.JButton("OK");
      private java.awt.Frame owner;
      private java.security.cert.X509Certificate[] certificates;
      private final String[] fieldNames = {"Version", "Serial Number", "Signature Algorithm", "Issuer", "Validity Period", "Subject", "Signature", "Certificate Fingerprint"};
      private int selectedIndex = 0;

      /**
       * show() on a modal dialog blocks, so this constructor returns only after OK or the window
       * is closed.
       */
      ViewCert(java.awt.Frame owner, java.security.cert.X509Certificate[] certificates) {
        super();
        this.certificates = certificates;
        this.owner = owner;
        buildLayout(owner);
        populate();
        setModal(true);
        show();
      }

      private void buildLayout(java.awt.Frame owner) {
        setTitle("Certificate Details");
        getContentPane().setLayout(null);
        setResizable(true);
        setSize(410, 460);
        setLocationRelativeTo(owner);

        comboPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createEtchedBorder(), "Certificate"));
        comboPanel.setBounds(10, 10, 380, 60);
        comboPanel.setLayout(new java.awt.BorderLayout());
        comboPanel.add(certChooser);

        fieldPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createEtchedBorder(), "Field"));
        fieldPanel.setLayout(new java.awt.BorderLayout());
        fieldPanel.setBounds(10, 80, 380, 150);
        JScrollPane fieldPane = new JScrollPane(fieldList);
        fieldPanel.add(fieldPane);
        fieldList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);

        valuePanel.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createEtchedBorder(), "Value"));
        valuePanel.setLayout(new java.awt.BorderLayout());
        valuePanel.setBounds(10, 240, 380, 150);
        JScrollPane valuePane = new JScrollPane(valueArea);
        valuePanel.add(valuePane);

        okButton.setBounds(160, 400, 90, 25);

        getContentPane().add(comboPanel);
        getContentPane().add(fieldPanel);
        getContentPane().add(valuePanel);
        getContentPane().add(okButton);
      }

      private void populate() {
        for (int i = 0; i < certificates.length; i++) {
          // Items are numbered from 1 in chain order, so item 1 is the leaf.
          certChooser.addItem((i + 1) + ". " + issuedTo(certificates[i]));
        }

        certChooser.addItemListener(new java.awt.event.ItemListener() {
          public void itemStateChanged(java.awt.event.ItemEvent e) {
            updateValue();
          }
        });

        fieldList.setListData(fieldNames);
        fieldList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
          public void valueChanged(javax.swing.event.ListSelectionEvent e) {
            onFieldSelected();
          }
        });

        // Selecting the first field before updateValue runs keeps getSelectedValue non-null, which
        // the equals calls in updateValue depend on.
        fieldList.setSelectedIndex(0);
        updateValue();
        okButton.addActionListener(this);
      }

      public void actionPerformed(java.awt.event.ActionEvent e) {
        if (e.getSource() == okButton) {
          dispose();
        }
      }

      /**
       * Digests the DER encoding and prefixes the algorithm name, giving text such as "MD5: "
       * followed by colon-separated hex.
       */
      private String fingerprint(byte[] cert, String algorithm) throws Exception {
        java.security.MessageDigest md = java.security.MessageDigest.getInstance(algorithm);
        md.update(cert);
        byte[] bytes = md.digest();
        return new String(algorithm + ": " + toHex(bytes));
      }

      /**
       * Each byte becomes two lowercase hex digits joined by colons: masking with 0xFF keeps
       * negative bytes positive and the padding covers values below 16, so {0x05, (byte)0xAB}
       * gives "05:ab".
       */
      private String toHex(byte[] bytes) {
        final StringBuffer hexFingerPrint = new StringBuffer();
        for(int i=0; i<bytes.length; i++){
          if(i != 0) hexFingerPrint.append(":");
          final String tmp = Integer.toHexString((bytes[i] & 0xFF));
          if(tmp.length() == 1) hexFingerPrint.append("0");
          hexFingerPrint.append(tmp);
        }
        return hexFingerPrint.toString();
      }

      private void onFieldSelected() {
        updateValue();
      }

      /**
       * Reads both selections on every call, so a change in either the chooser or the field list
       * refreshes the text; the names compared must match fieldNames exactly.
       */
      private void updateValue() {
        selectedIndex = certChooser.getSelectedIndex();
        String selectedFieldName = (String) fieldList.getSelectedValue();

        if (selectedFieldName.equals("Version")) {
          valueArea.setText(String.valueOf(certificates[selectedIndex].getVersion()));
        } else if (selectedFieldName.equals("Serial Number")) {
          // BigInteger.toByteArray is two's complement, so a serial whose top bit is set shows a
          // leading "00".
          valueArea.setText(toHex(certificates[selectedIndex].getSerialNumber().toByteArray()));
        } else if (selectedFieldName.equals("Signature Algorithm")) {
          valueArea.setText(certificates[selectedIndex].getSigAlgName());
        } else if (selectedFieldName.equals("Issuer")) {
          valueArea.setText(certificates[selectedIndex].getIssuerDN().getName());
        } else if (selectedFieldName.equals("Validity Period")) {
          valueArea.setText(certificates[selectedIndex].getNotBefore().toString() + " - " +
              certificates[selectedIndex].getNotAfter().toString());
        } else if (selectedFieldName.equals("Subject")) {
          valueArea.setText(certificates[selectedIndex].getSubjectDN().getName());
        } else if (selectedFieldName.equals("Signature")) {
          valueArea.setText(toHex(certificates[selectedIndex].getSignature()));
        } else if (selectedFieldName.equals("Certificate Fingerprint")) {
          try {
            // Both fingerprints are shown on separate lines; if either digest or the encoding
            // fails, the reason is shown instead.
            valueArea.setText(fingerprint(certificates[selectedIndex].getEncoded(),"MD5") +
                "\n" + fingerprint(certificates[selectedIndex].getEncoded(), "SHA1"));
          } catch (Exception ex) {
            valueArea.setText("Couldn't calculate fingerprints of the certificate.\nReason: " + ex.getMessage());
          }
        }
      }
    }

    public void windowActivated(java.awt.event.WindowEvent e) {
    }
    /**
     * windowClosed is the only window event with an effect; the other handlers are empty.
     */
    public void windowClosed(java.awt.event.WindowEvent e) {
      dispose();
    }
    public void windowClosing(java.awt.event.WindowEvent e) {
    }
    public void windowDeactivated(java.awt.event.WindowEvent e) {
    }
    public void windowDeiconified(java.awt.event.WindowEvent e) {
    }
    public void windowIconified(java.awt.event.WindowEvent e) {
    }
    public void windowOpened(java.awt.event.WindowEvent e) {
    }
  }
}
